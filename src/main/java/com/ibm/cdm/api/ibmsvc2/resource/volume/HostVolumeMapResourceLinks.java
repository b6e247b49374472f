package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

/**
 * Links for a IBMSVC2 HostvolumeMap resource.
 *
 */
public class HostVolumeMapResourceLinks extends IBMSVC2BaseResourceLinks {

	/**
	 * Constants for hosts and hostvolume maps. The first is for use in a url, or
	 * more accurately to build a link that can be used in a url.
	 */
	private static final String HOST = "host";

	/**
	 * hostvolumemap link path.
	 */
	private static final String HOSTVOLUMEMAP = "hostvolumemap";

	/**
	 * Constructor.
	 * 
	 * @param ibmSvc2Id IBMSVC2 ID
	 */
	public HostVolumeMapResourceLinks(String ibmSvc2Id) {
		
		super(ibmSvc2Id);
	}

	/**
	 * Build the links for a IBMSVC2 HostvolumeMap resource.
	 * 
	 * @param ibmSvc2Id IBMSVC2 ID
	 * @param hostId host ID
	 * @param volumeId VolumeId
	 * @param siteId site ID
	 * @param siteTitle Title
	 */
	void buildLinks(String ibmSvc2Id, String hostId, String volumeId, String siteId, String siteTitle) {
		ControllerLinkBuilder controllerBuilder;
		controllerBuilder = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// The volume is appended as the segment "?volume=" + volumeId after the map path; with
		// volumeId "12" that segment is "?volume=12". Each slash returns a new builder, so
		// controllerBuilder can be reused from the root below.
		Link selfLink = controllerBuilder.slash(ibmSvc2Id).slash(HOST).slash(hostId).slash(HOSTVOLUMEMAP).slash("?volume=" + volumeId)
				.withSelfRel();
		// Up points at the host's map collection, which is the same path as the self link in
		// HostVolumeMapsResourceLinks; keep the two in step.
		Link upLink = controllerBuilder.slash(ibmSvc2Id).slash(HOST).slash(hostId).slash(HOSTVOLUMEMAP).withRel("up");

		setSiteLink(siteId, siteTitle);
		setSelf(selfLink);
		setUp(upLink);

	}

}
