/*
 * Holds the links for a recovery point list. self is <object link>/recoverypoint/<params>, up is
 * <object link>/<params>, and the related ibmsvc2 link is <ibmsvc2 id link>/<params>, with the
 * request parameters appended as a path segment each time.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class NodeRecoveryPointsResourceLinks extends BaseResourceLinks {

	private Link ibmsvc2;

	private static final String RECOVERYPOINT = "recoverypoint";

	public Link getIbmsvc2() {
		return ibmsvc2;
	}

	public void setIbmsvc2(Link ibmsvc2) {
		this.ibmsvc2 = ibmsvc2;
	}

	void buildLinks(ControllerLinkBuilder ibmsvc2IdLink,
			ControllerLinkBuilder objectIdLink, String requestParams) {
		Link self = objectIdLink.slash(RECOVERYPOINT).slash(requestParams)
				.withSelfRel();
		Link up = objectIdLink.slash(requestParams).withRel("up");
		Link ibmsvc2Link = ibmsvc2IdLink.slash(requestParams).withRel(
				"related");

		setSelf(self);
		setUp(up);
		setIbmsvc2(ibmsvc2Link);
	}

}
