package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

/**
 * Links for a IBMSVC2 HostvolumeMap collection resource.
 *
 */
public class HostVolumeMapsResourceLinks extends IBMSVC2BaseResourceLinks {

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
	public HostVolumeMapsResourceLinks(String ibmSvc2Id) {
		
		super(ibmSvc2Id);
	}

	/**
	 * Build the links for a IBMSVC2 HostvolumeMap collection.
	 * 
	 * @param ibmSvc2Id IBMSVC2 ID
	 * @param hostId    host id
	 */
	void buildLinks(String ibmSvc2Id, String hostId) {
		ControllerLinkBuilder controllerBuilder;
		controllerBuilder = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// With ibmSvc2Id "1" and hostId "5" the self link ends in "/1/host/5/hostvolumemap" and
		// the up link ends in "/1/host/5". Single-map links use this self path as their up link.
		Link selfLink = controllerBuilder.slash(ibmSvc2Id).slash(HOST).slash(hostId).slash(HOSTVOLUMEMAP).withSelfRel();
		Link upLink = controllerBuilder.slash(ibmSvc2Id).slash(HOST).slash(hostId).withRel("up");

		setSelf(selfLink);
		setUp(upLink);

	}

}
