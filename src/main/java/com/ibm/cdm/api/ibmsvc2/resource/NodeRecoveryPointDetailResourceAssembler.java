/*
 * Builds a recovery point detail resource whose id is the recovery point's primary key and whose
 * links come from NodeRecoveryPointDetailResourceLinks.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;

import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class NodeRecoveryPointDetailResourceAssembler {
	
	public NodeRecoveryPointDetailResource toResource(ControllerLinkBuilder ibmsvc2IdLink, ControllerLinkBuilder objectIdLink,
			IBMSVC2RecoveryPoint recoveryPoint, String requestParams) {		

		 NodeRecoveryPointDetailResource resource = new NodeRecoveryPointDetailResource(recoveryPoint);
		 resource.setId(recoveryPoint.getPrimaryKey());
		
		 NodeRecoveryPointDetailResourceLinks links = new NodeRecoveryPointDetailResourceLinks();
		 // Reads the id set just above, so setId must come before the links are built.
		 links.buildLinks(ibmsvc2IdLink, objectIdLink, resource.getId(), recoveryPoint.getIbmsvc2VolumeSnapshotsLink(), requestParams);
		 		 
		 resource.setLinks(links);
		 
		 return resource;
	}
	
	/**
	 * Roots the links at the IBMSVC2 controller path plus ibmsvc2Id and passes no object link and
	 * no request parameters, so the result has a self link but no up link.
	 */
	public NodeRecoveryPointDetailResource toResource(String ibmsvc2Id, String objectType, String objectId,	IBMSVC2RecoveryPoint recoveryPoint) {		

		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);				
		ControllerLinkBuilder ibmsvc2IdLink = controllerLink.slash(ibmsvc2Id);
		
		return toResource(ibmsvc2IdLink, null, recoveryPoint, null);
	}

}
