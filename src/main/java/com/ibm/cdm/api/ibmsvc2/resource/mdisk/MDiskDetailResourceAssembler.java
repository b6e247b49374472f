/*
 * Builds the detail resource for one mdisk. toResource fetches the disk by id through the CLI
 * provider, and buildMDiskResource wraps it, copies site information through the base assembler,
 * and attaches self, up, site and related-volume links. The steps run in a fixed order: the link
 * step reads the site id back from the wrapped disk, and it reads the site name from the resource
 * only after setSiteInfo has run.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class MDiskDetailResourceAssembler extends IBMSVC2BaseResourceAssembler {

	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	@Autowired
	private AuthorizationLib authorizationLib;

	public MDiskDetailResource toResource(IBMSVC2Client client, String mdiskId, String ibmSvc2Id) {
		
		IBMSVC2MDisk mdisk = ibmsvc2Utils.getCliIbmsvc2Provider().getMDisk(client, mdiskId);
		MDiskDetailResource resource = buildMDiskResource(mdisk, mdiskId, ibmSvc2Id);
		return resource;
	}

	private MDiskDetailResource buildMDiskResource(IBMSVC2MDisk mdisk, String mdiskId, String ibmSvc2Id) {
		
		MDiskDetailResource resource = new MDiskDetailResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		setSiteInfo(ibmSvc2Id, resource, mdisk);

		/* create values from retrieved mdisk with identifiers */
		resource.setDisk(mdisk);
		
		// Links use the primary key of the disk the provider returned, not the mdiskId argument.
		String id = mdisk.getPrimaryKey();
		/* add links for HATEOAS */
		MDiskResourceLinks links = new MDiskResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id, resource.getDisk().getSiteId(), resource.getSiteName());
		resource.setLinks(links);

		return resource;
	}


}
