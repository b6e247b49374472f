/*
 * Builds the detail resource for one host. toResource fetches the host from the CLI provider by
 * its id, then buildHostResource fills in the ids, the site info, the host itself and its links.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class HostDetailResourceAssembler extends IBMSVC2BaseResourceAssembler
{
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	@Autowired
	private AuthorizationLib authorizationLib;
	
	public HostDetailResource toResource(final IBMSVC2Client client, final String hostId, final String ibmSvc2Id)
	{
		// Each call fetches the host again from the provider, so the resource reflects the current
		// state of the host.
		IBMSVC2Host host = ibmsvc2Utils.getCliIbmsvc2Provider().getHost(client, hostId);
		return buildHostResource(host, hostId, ibmSvc2Id);
	}
	private HostDetailResource buildHostResource(final IBMSVC2Host host, final String hostId, final String ibmSvc2Id)
	{
		HostDetailResource resource = new HostDetailResource();

		resource.setIbmSvc2Id(ibmSvc2Id);
		// Runs before the links are built, because buildLinks reads the resource's site name.
		setSiteInfo(ibmSvc2Id, resource, host);
		resource.setHost(host);

		// The self link uses the fetched host's primary key, not the hostId argument.
		final String id = host.getPrimaryKey();
		HostResourceLinks links = new HostResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id, resource.getHost().getSiteId(), resource.getSiteName());

		resource.setLinks(links);
		return resource;
	}
}
