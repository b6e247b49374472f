package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

/**
 * Resource link extension for VolumeGroups REST API service
 *
 */
public class VolumeGroupsResourceLinks extends IBMSVC2BaseResourceLinks {

	private static final String VOLUMEGROUP = "volumegroup";

	public VolumeGroupsResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}
	
	/**
	 * Specific for VolumeGroups links
	 *   1) Link for parent IBMSVC2 resource
	 *   
	 * @param ibmSvc2Id
	 */
	void buildLinks(String ibmSvc2Id) {
		// Links are built relative to the mapping of IBMSVC2Controller
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// self is the volume group collection; up goes one level higher to the IBMSVC2 instance
		// itself.
		Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUMEGROUP).withSelfRel();
		Link up = controllerLink.slash(ibmSvc2Id).withRel("up"); 

		setSelf(self);
		setUp(up);
	}
	
}
