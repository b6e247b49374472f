/*
 * Link set for one volume snapshot, built from the controller's base mapping.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumeSnapshotResourceLinks extends IBMSVC2BaseResourceLinks {

    private static final String VOLUMESNAPSHOT = "volumesnapshot";

    public VolumeSnapshotResourceLinks(String ibmSvc2Id) {
        super(ibmSvc2Id);
    }

    /**
     * For ibmSvc2Id "a1" and id "7", self is .../a1/volumesnapshot/7 and up is
     * .../a1/volumesnapshot under the controller's path. The base class builds the site link from
     * siteId and siteTitle. The method is package-private, so only this package's assemblers call
     * it.
     */
    void buildLinks(String ibmSvc2Id, String id, String siteId, String siteTitle) {
        final ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        final Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUMESNAPSHOT).slash(id).withSelfRel();
        final Link up = controllerLink.slash(ibmSvc2Id).slash(VOLUMESNAPSHOT).withRel("up");
        setSiteLink(siteId, siteTitle);
        setSelf(self);
        setUp(up);
    }
}
