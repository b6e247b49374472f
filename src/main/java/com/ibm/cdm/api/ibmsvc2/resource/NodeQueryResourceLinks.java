/*
 * Sets the two links of a catalog query response. self is the catalog controller's base path plus
 * /query, and up is that base path itself; both stay unset until buildLinks runs.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2CatalogController;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class NodeQueryResourceLinks extends BaseResourceLinks {

	private static final String QUERY = "query";

	void buildLinks () {

		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2CatalogController.class);				
		Link self = controllerLink.slash(QUERY).withSelfRel();
		Link up = controllerLink.withRel("up");
		
		setSelf(self);
		setUp(up);
	}

}
