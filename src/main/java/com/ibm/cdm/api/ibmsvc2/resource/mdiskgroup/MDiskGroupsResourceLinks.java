package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

/**
 * Links for a IBMSVC2 Storage Pools resource.
 *
 *
 */
public class MDiskGroupsResourceLinks extends IBMSVC2BaseResourceLinks {
	
	private static final String MDISKGROUP = "mdiskgroup";

	/**
	 * Constructor.
	 * @param ibmSvc2Id IBMSVC2 ID
	 */
	public MDiskGroupsResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	/**
	 * Build the links for a IBMSVC2 mdiskgroup collection.
	 * @param ibmSvc2Id IBMSVC2 ID
	 */
	void buildLinks(String ibmSvc2Id) {
		
		ControllerLinkBuilder controllerBuilder;
		controllerBuilder = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// slash returns a new builder, so controllerBuilder still starts at the controller root
		// for both links. With ibmSvc2Id "1000" the self link ends in "/1000/mdiskgroup" and the
		// up link ends in "/1000".
		Link selfLink = controllerBuilder.slash(ibmSvc2Id).slash(MDISKGROUP).withSelfRel();
		Link upLink = controllerBuilder.slash(ibmSvc2Id).withRel("up");
		setSelf(selfLink);
		setUp(upLink);
		
	}

}
