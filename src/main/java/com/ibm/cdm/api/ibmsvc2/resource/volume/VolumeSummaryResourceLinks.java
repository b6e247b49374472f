/*
 * Holds the single self link for a volume summary.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumeSummaryResourceLinks extends BaseResourceLinks {

	private static final String VOLUME = "volume";

	void buildLinks(String id, String volume) {
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// The self link is the controller's base path followed by /{id}/volume/{volume}, where id
		// is the system id passed in by the summary assembler.
		Link self = controllerLink.slash(id).slash(VOLUME).slash(volume).withSelfRel();
		setSelf(self);

	}
}
