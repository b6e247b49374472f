/*
 * Builds the detail resource for one mdisk group. toResource looks the group up through the CLI
 * provider, and buildMDiskGroupResource wraps it, copies site information through the base
 * assembler, and attaches self, up, site, mdisk and volume links. The order is fixed: the link
 * step reads the site id back from the wrapped group, and it reads the site name from the resource
 * only after setSiteInfo has run.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class MDiskGroupDetailResourceAssembler extends IBMSVC2BaseResourceAssembler {

	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	@Autowired
	private AuthorizationLib authorizationLib;
	
	public MDiskGroupDetailResource toResource(IBMSVC2Client client, String mdiskgroupId, String ibmSvc2Id) {
		
		IBMSVC2MDiskGroup diskGroup = ibmsvc2Utils.getCliIbmsvc2Provider().getMDiskGroup(client, mdiskgroupId);
		MDiskGroupDetailResource resource = buildMDiskGroupResource(diskGroup, mdiskgroupId, ibmSvc2Id);
		return resource;
	}
	
	private MDiskGroupDetailResource buildMDiskGroupResource(IBMSVC2MDiskGroup diskGroup, String mdiskgroupId, String ibmSvc2Id) {
		
		MDiskGroupDetailResource resource = new MDiskGroupDetailResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		setSiteInfo(ibmSvc2Id, resource, diskGroup);

		/* create values from retrieved disk group with identifiers */
		resource.setDiskGroup(diskGroup);
		
		// Links use the primary key of the group the provider returned, not the mdiskgroupId
		// argument.
		String id = diskGroup.getPrimaryKey();
		/* add links for HATEOAS */
		MDiskGroupResourceLinks links = new MDiskGroupResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id, resource.getDiskGroup().getSiteId(), resource.getSiteName());
		resource.setLinks(links);

		return resource;
	}

	

}
