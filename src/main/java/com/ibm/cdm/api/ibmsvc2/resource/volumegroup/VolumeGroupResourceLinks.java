package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

/**
 * Resource link extension for VolumeGroup REST API service
 *
 */
public class VolumeGroupResourceLinks extends IBMSVC2BaseResourceLinks {

	private static final String VOLUMEGROUP = "volumegroup";
	private static final String VOLUME = "volume";
	
	private Link volumes;

	public VolumeGroupResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	public Link getVolumes() {
		return volumes;
	}

	public void setVolumes(Link volumes) {
		this.volumes = volumes;
	}
	
	/**
	 * Specific for VolumeGroup links
	 *   1) Link for related volume list in the volumegroup
	 *   
	 * @param ibmSvc2Id
	 * @param id
	 * @param siteId
	 * @param siteTitle
	 */
	void buildLinks(String ibmSvc2Id, String id, String siteId, String siteTitle) {
		// Links are built relative to the mapping of IBMSVC2Controller
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUMEGROUP).slash(id).withSelfRel();
		// up points at the volume group collection, not at the IBMSVC2 instance.
		Link up = controllerLink.slash(ibmSvc2Id).slash(VOLUMEGROUP).withRel("up");

		// Lists the group's volumes through the volume collection filtered by this group, e.g. id
		// 12 gives volume?volumegroup=12 under the ibmSvc2Id path.
		Link volumesLink = controllerLink.slash(ibmSvc2Id).slash(VOLUME + "?volumegroup=" + id).withRel("related");
		
		setSiteLink(siteId, siteTitle);
		setSelf(self);
		setUp(up);
		setVolumes(volumesLink);
	}
}
