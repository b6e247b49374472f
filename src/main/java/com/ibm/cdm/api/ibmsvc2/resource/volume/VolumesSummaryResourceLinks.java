package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumesSummaryResourceLinks extends BaseResourceLinks {

    private static final String VOLUME = "volume";

    /**
     * Builds the volume summary collection level links.<br>
     * The following links are created:
     *     <ul>
     *     <li>Self</li>
     *     </ul>
     *
     * @param ibmSvc2Id The IBM-SVC2 Id.
     */
    void buildLinks(String ibmSvc2Id) {
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        // The id segment is always added, with no separate branch for a missing id, and no up link
        // is set.
        Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUME).withSelfRel();
        setSelf(self);
    }
}
