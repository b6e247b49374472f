package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumeGroupSnapshotsResourceLinks extends IBMSVC2BaseResourceLinks {

	private static final String VOLUMEGROUPSNAPSHOT = "volumegroupsnapshot";

	public VolumeGroupSnapshotsResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	/**
	 * Self is <controller>/<ibmSvc2Id>/volumegroupsnapshot. Up is <controller>/<ibmSvc2Id>, one
	 * level above the single-snapshot up link.
	 */
	void buildLinks(String ibmSvc2Id) {
		
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
		Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUMEGROUPSNAPSHOT).withSelfRel();
		Link up = controllerLink.slash(ibmSvc2Id).withRel("up");
		setSelf(self);
		setUp(up);
	}
}
