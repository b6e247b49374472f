/*
 * Builds the links for the emulated consistency group collection. The self link is the system id
 * plus emulatedconsistgroup, the up link stops at the system id, and no site link is added.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class EmulatedConsistGroupsResourceLinks extends IBMSVC2BaseResourceLinks
{

    private static final String EMULATEDCONSISTGROUP = "emulatedconsistgroup";

    public EmulatedConsistGroupsResourceLinks(String ibmSvc2Id)
    {
        super(ibmSvc2Id);
    }

    void buildLinks(String ibmSvc2Id)
    {
        // Create self link
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        Link self = controllerLink.slash(ibmSvc2Id).slash(EMULATEDCONSISTGROUP).withSelfRel();
        Link up = controllerLink.slash(ibmSvc2Id).withRel("up");
        setSelf(self);
        setUp(up);
    }
}
