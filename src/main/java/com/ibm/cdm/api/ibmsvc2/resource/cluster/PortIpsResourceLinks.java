/*
 * Builds the links for the port IP collection. The self link is the system id plus portip under
 * the controller's base path, the up link stops at the system id, and no site link is set.
 */
package com.ibm.cdm.api.ibmsvc2.resource.cluster;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class PortIpsResourceLinks extends IBMSVC2BaseResourceLinks
{

    private static final String PORTIP = "portip";

    public PortIpsResourceLinks(String ibmSvc2Id)
    {
        super(ibmSvc2Id);
    }

    void buildLinks(String ibmSvc2Id)
    {
        // Create self link
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        Link self = controllerLink.slash(ibmSvc2Id).slash(PORTIP).withSelfRel();
        Link up = controllerLink.slash(ibmSvc2Id).withRel("up");
        setSelf(self);
        setUp(up);
    }
}
