/*
 * Turns an already-fetched IBMSVC2Host into a HostResource with site info and links, without
 * calling the provider. HostsResourceAssembler calls it for each entry of the host list.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class HostResourceAssembler extends IBMSVC2BaseResourceAssembler
{
	@Autowired
	private AuthorizationLib authorizationLib;
	
	public HostResource toResource(final IBMSVC2Client client, final IBMSVC2Host host, final String ibmSvc2Id)
	{
		HostResource resource = new HostResource();

		resource.setIbmSvc2Id(ibmSvc2Id);
		// Runs before buildLinks, which reads the site name from the resource and the site id from
		// the host.
		setSiteInfo(ibmSvc2Id, resource, host);
		resource.setHost(host);

		// The primary key becomes the path segment of the self link and the hostvolumemap link.
		final String id = host.getPrimaryKey();
		HostResourceLinks links = new HostResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id, resource.getHost().getSiteId(), resource.getSiteName());

		resource.setLinks(links);
		return resource;
	}
}
