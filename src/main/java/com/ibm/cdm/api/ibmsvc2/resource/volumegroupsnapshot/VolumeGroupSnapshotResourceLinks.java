package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumeGroupSnapshotResourceLinks extends IBMSVC2BaseResourceLinks {

	private static final String VOLUMEGROUPSNAPSHOT = "volumegroupsnapshot";
	
	public VolumeGroupSnapshotResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	/**
	 * With ibmSvc2Id "3" and id "7", self is <controller>/3/volumegroupsnapshot/7 and up is
	 * <controller>/3/volumegroupsnapshot. The site link comes from siteId and siteTitle.
	 */
	void buildLinks(String ibmSvc2Id, String id,String siteId,String siteTitle){
		
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
		Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUMEGROUPSNAPSHOT).slash(id).withSelfRel();
		Link up = controllerLink.slash(ibmSvc2Id).slash(VOLUMEGROUPSNAPSHOT).withRel("up");
		setSiteLink(siteId,siteTitle);
		setSelf(self);
		setUp(up);
	}
}
