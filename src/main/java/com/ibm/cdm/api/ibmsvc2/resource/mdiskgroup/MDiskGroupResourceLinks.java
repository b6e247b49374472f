/*
 * Holds the HATEOAS links for one mdisk group. buildLinks starts every path at the
 * IBMSVC2Controller base and the system id. It stores self and up links on the mdiskgroup path, a
 * site link, and two related links that query the mdisk and volume collections filtered by this
 * group.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class MDiskGroupResourceLinks extends IBMSVC2BaseResourceLinks {

	private static final String MDISKGROUP = "mdiskgroup";
	
	private static final String MDISK = "mdisk";
	private static final String VOLUME = "volume";
	
	private Link mdisks;
	private Link volumes;
	
	public MDiskGroupResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	public Link getMdisks() {
		return mdisks;
	}

	public void setMdisks(Link mdisks) {
		this.mdisks = mdisks;
	}

	public Link getVolumes() {
		return volumes;
	}

	public void setVolumes(Link volumes) {
		this.volumes = volumes;
	}

	void buildLinks(String ibmSvc2Id, String id, String siteId, String siteName) {
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		Link selfLink = controllerLink.slash(ibmSvc2Id).slash(MDISKGROUP).slash(id).withSelfRel();
		Link upLink  = controllerLink.slash(ibmSvc2Id).slash(MDISKGROUP).withRel("up");

		// Example: system 1 and group 0 give .../1/mdisk?mdiskgroup=0 and
		// .../1/volume?mdiskgroup=0. Both links use rel "related", so only their getter names,
		// mdisks and volumes, tell them apart.
		Link mdisksLink = controllerLink.slash(ibmSvc2Id).slash("mdisk?mdiskgroup=" + id).withRel("related");
		Link volumeLink = controllerLink.slash(ibmSvc2Id).slash("volume?mdiskgroup=" + id).withRel("related");
		
		setSiteLink(siteId, siteName);
		setSelf(selfLink);
		setUp(upLink);
		setMdisks(mdisksLink);
		setVolumes(volumeLink);
	}
}
