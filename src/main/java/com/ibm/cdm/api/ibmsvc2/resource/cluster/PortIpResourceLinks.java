/*
 * Builds the links for one port IP. The self link is the controller's base path followed by the
 * system id, portip and the record id, the up link points at the port IP collection, and a site
 * link is added from the site id and title.
 */
package com.ibm.cdm.api.ibmsvc2.resource.cluster;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class PortIpResourceLinks extends IBMSVC2BaseResourceLinks
{

    private static final String PORTIP = "portip";

    public PortIpResourceLinks(String ibmSvc2Id)
    {
        super(ibmSvc2Id);
    }

    void buildLinks(String ibmSvc2Id, String id,String siteId,String siteTitle)
    {
        // Create self link
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        // For example, system id s1 and record id 7 give a self path ending in /s1/portip/7 and an
        // up path ending in /s1/portip.
        Link self = controllerLink.slash(ibmSvc2Id).slash(PORTIP).slash(id).withSelfRel();
        Link up = controllerLink.slash(ibmSvc2Id).slash(PORTIP).withRel("up");
        setSiteLink(siteId,siteTitle);
        setSelf(self);
        setUp(up);
    }
}
