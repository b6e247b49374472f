/*
 * Builds the links for one emulated consistency group. The self link is the controller's base path
 * plus the system id, emulatedconsistgroup and the group id, the up link points at the group
 * collection, and a site link is added from the site id and title.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class EmulatedConsistGroupResourceLinks extends IBMSVC2BaseResourceLinks
{

    private static final String EMULATEDCONSISTGROUP = "emulatedconsistgroup";

    public EmulatedConsistGroupResourceLinks(String ibmSvc2Id)
    {
        super(ibmSvc2Id);
    }

    void buildLinks(String ibmSvc2Id, String id,String siteId,String siteTitle)
    {
        // Create self link
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        // For example, system id s1 and group id 3 give a self path ending in
        // /s1/emulatedconsistgroup/3 and an up path ending in /s1/emulatedconsistgroup.
        Link self = controllerLink.slash(ibmSvc2Id).slash(EMULATEDCONSISTGROUP).slash(id).withSelfRel();
        Link up = controllerLink.slash(ibmSvc2Id).slash(EMULATEDCONSISTGROUP).withRel("up");
        setSiteLink(siteId,siteTitle);
        setSelf(self);
        setUp(up);
    }
}
