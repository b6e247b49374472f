/*
 * Builds the links for the host collection: self at <controller>/{ibmsvc2Id}/host and up at
 * <controller>/{ibmsvc2Id}, both from the controller's base path.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class HostsResourceLinks extends IBMSVC2BaseResourceLinks
{
	private static final String HOST = "host";
	
	public HostsResourceLinks(final String ibmsvc2Id)
	{
		super(ibmsvc2Id);
	}
    /**
     * The assembler calls this before ResourceUtility adds the page links to the same object.
     */
    void buildLinks(final String ibmsvc2Id)
    {
        final ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        final Link self = controllerLink.slash(ibmsvc2Id).slash(HOST).withSelfRel();
        final Link up = controllerLink.slash(ibmsvc2Id).withRel("up");
        setSelf(self);
        setUp(up);
    }
}
