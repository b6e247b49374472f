/*
 * Builds the self, up and related links for a volume's list of versions.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumeVersionsResourceLinks extends IBMSVC2BaseResourceLinks {

	private static final String VOLUME = "volume";
	private static final String VERSION = "version";

	public VolumeVersionsResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	/**
	 * Each link ends with requestParams as its last segment, under the controller's base path:
	 * self is /{ibmsvc2Id}/volume/{volumeId}/version, up is the volume itself at
	 * /{ibmsvc2Id}/volume/{volumeId}, and related is the system at /{ibmsvc2Id}.
	 */
	void buildLinks(String ibmsvc2Id, String volumeId, String requestParams) {
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// self
		Link self = controllerLink.slash(ibmsvc2Id).slash(VOLUME).slash(volumeId).slash(VERSION).slash(requestParams)
				.withSelfRel();

		// up
		Link up = controllerLink.slash(ibmsvc2Id).slash(VOLUME).slash(volumeId).slash(requestParams).withRel("up");

		// ibmsvc2
		Link ibmsvc2Link = controllerLink.slash(ibmsvc2Id).slash(requestParams).withRel("related");

		setSelf(self);
		setUp(up);
		setIbmsvc2(ibmsvc2Link);
	}
}
