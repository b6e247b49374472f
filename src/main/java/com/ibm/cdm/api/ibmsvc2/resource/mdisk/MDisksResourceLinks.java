/*
 * Builds the collection-level links for the mdisk list: self points at the system's mdisk path and
 * up points at the system itself, for example .../1/mdisk and .../1 for system 1.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class MDisksResourceLinks extends IBMSVC2BaseResourceLinks {
	private static final String MDISK = "mdisk";

	public MDisksResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	void buildLinks(String ibmSvc2Id) {
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		Link selfLink = controllerLink.slash(ibmSvc2Id).slash(MDISK).withSelfRel();
		Link upLink = controllerLink.slash(ibmSvc2Id).withRel("up");
		
		setSelf(selfLink);
		setUp(upLink);
	}

}
