/*
 * Wraps a group the caller has already fetched into an MDiskGroupResource, as the list assembler
 * does for each entry. It sets the system id, site information, the group itself and links built
 * from its primary key, and it makes no provider call of its own.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class MDiskGroupResourceAssembler extends IBMSVC2BaseResourceAssembler {

	@Autowired
	private AuthorizationLib authorizationLib;

	public MDiskGroupResource toResource(IBMSVC2Client client, IBMSVC2MDiskGroup diskGroup, String ibmSvc2Id) {
		
		MDiskGroupResource resource = new MDiskGroupResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		setSiteInfo(ibmSvc2Id, resource, diskGroup);

		/* create values from retrieved disk group with identifiers */
		resource.setDiskGroup(diskGroup);
		
		String id = diskGroup.getPrimaryKey();
		/* add links for HATEOAS */
		MDiskGroupResourceLinks links = new MDiskGroupResourceLinks(ibmSvc2Id);
		// The site id is read from the wrapped group, so setDiskGroup has to come first.
		links.buildLinks(ibmSvc2Id, id, resource.getDiskGroup().getSiteId(), resource.getSiteName());
		resource.setLinks(links);

		return resource;
	}
}
