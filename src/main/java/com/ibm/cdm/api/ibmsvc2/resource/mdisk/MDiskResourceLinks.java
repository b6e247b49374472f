/*
 * Holds the HATEOAS links for one mdisk. buildLinks starts every path at the IBMSVC2Controller
 * base and the system id, then stores a self link, an up link on the mdisk path, a site link and a
 * volumes link.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class MDiskResourceLinks extends IBMSVC2BaseResourceLinks {

	private static final String MDISK = "mdisk";
	private static final String VOLUME = "volume";
	
	private Link volumes;
	
	public MDiskResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	public Link getVolumes() {
		return volumes;
	}

	public void setVolumes(Link volumes) {
		this.volumes = volumes;
	}

	void buildLinks(String ibmSvc2Id, String id, String siteId, String siteName) {
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		Link selfLink = controllerLink.slash(ibmSvc2Id).slash(MDISK).slash(id).withSelfRel();
		Link upLink  = controllerLink.slash(ibmSvc2Id).slash(MDISK).withRel("up");

		// Example: system 1 and mdisk 5 give a path ending in /1/volume?dependentmdisk=5, which is
		// a filtered query on the volume collection rather than a sub-path of the disk.
		Link volumeLink = controllerLink.slash(ibmSvc2Id).slash("volume?dependentmdisk=" + id).withRel("related");
		
		setSiteLink(siteId, siteName);
		setSelf(selfLink);
		setUp(upLink);
		setVolumes(volumeLink);

	}
}
