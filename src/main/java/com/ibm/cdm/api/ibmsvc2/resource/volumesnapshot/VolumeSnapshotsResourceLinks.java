/*
 * Links for the volume snapshot collection. For ibmSvc2Id "a1", self points to
 * .../a1/volumesnapshot and up to .../a1 under the controller's mapping. Unlike the single-item
 * links, there is no site link.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumeSnapshotsResourceLinks extends IBMSVC2BaseResourceLinks {

    private static final String VOLUMESNAPSHOT = "volumesnapshot";

    public VolumeSnapshotsResourceLinks(String ibmSvc2Id) {
        super(ibmSvc2Id);
    }
    
    void buildLinks(String ibmSvc2Id) {
        final ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        final Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUMESNAPSHOT).withSelfRel();
        final Link up = controllerLink.slash(ibmSvc2Id).withRel("up");

        setSelf(self);
        setUp(up);
    }
}
