/*
 * Adds the collection-level links: self and create both point at the security scan server
 * controller's base URL, and create differs only by its relation name.
 */
package com.ibm.cdm.api.securityscanserver.resource;

import com.ibm.cdm.api.securityscanserver.controller.SecurityScanServerController;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class SecurityScanServersResourceLinks extends BaseResourceLinks {
	void buildLinks(){ 
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(SecurityScanServerController.class);
		Link self = controllerLink.withSelfRel();
		Link create  = controllerLink.withRel("create");
				
		setSelf(self);
		setCreate(create);		
	}
}
