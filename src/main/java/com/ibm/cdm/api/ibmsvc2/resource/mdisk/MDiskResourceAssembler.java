/*
 * Turns an mdisk the caller has already fetched into an MDiskResource, as the list assembler does
 * for each entry. It records the system id, copies site information, wraps the disk and attaches
 * links built from the disk's primary key, and it makes no provider call of its own.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class MDiskResourceAssembler extends IBMSVC2BaseResourceAssembler {

	@Autowired
	private AuthorizationLib authorizationLib;

	public MDiskResource toResource(IBMSVC2Client client,IBMSVC2MDisk mdisk, String ibmSvc2Id) {
		
		MDiskResource resource = new MDiskResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		setSiteInfo(ibmSvc2Id, resource, mdisk);

		/* create values from retrieved mdisk with identifiers */
		resource.setDisk(mdisk);
		
		String id = mdisk.getPrimaryKey();
		/* add links for HATEOAS */
		MDiskResourceLinks links = new MDiskResourceLinks(ibmSvc2Id);
		// The site id is read from the wrapped disk, so setDisk must come before this line.
		links.buildLinks(ibmSvc2Id, id, resource.getDisk().getSiteId(), resource.getSiteName());
		resource.setLinks(links);

		return resource;
	}
}
