package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumesResourceLinks extends IBMSVC2BaseResourceLinks {

    private static final String VOLUME = "volume";

    public VolumesResourceLinks(String ibmSvc2Id) {
        super(ibmSvc2Id);
    }

    /**
     * Builds the volumes collection level links.<br>
     * The following links are created:
     *     <ul>
     *     <li>Self</li>
     *     <li>Up</li>
     *     </ul>
     *
     * @param ibmSvc2Id The IBM-SVC2 Id.
     */
    void buildLinks(String ibmSvc2Id) {
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

        // Without a cluster id there is no parent, so only a self link to the base volume path is
        // set.
        if (ibmSvc2Id != null) {
            Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUME).withSelfRel();
            Link up = controllerLink.slash(ibmSvc2Id).withRel("up");

            setSelf(self);
            setUp(up);
        } else {
            Link self = controllerLink.slash(VOLUME).withSelfRel();
            setSelf(self);
        }
    }

    /**
     * Builds the volumes catalogue collection level links.<br>
     * The following links are created:
     *     <ul>
     *     <li>Self</li>
     *     <li>Up</li>
     *     <li>Ibmsvc2</li>
     *     </ul>
     *
     * @param ibmSvc2Id The IBM-SVC2 Id.
     * @param requestParams Url request parameters.
     */
    void buildCatalogLinks(String ibmSvc2Id, String requestParams) {
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

        // The request params are appended to every link so the catalog query carries over. The up
        // and related links point to the same cluster URL.
        if (ibmSvc2Id != null) {
            Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUME).slash(requestParams).withSelfRel();
            Link up = controllerLink.slash(ibmSvc2Id).slash(requestParams).withRel("up");
            Link ibmsvc2Link = controllerLink.slash(ibmSvc2Id).slash(requestParams).withRel("related");

            setSelf(self);
            setUp(up);
            setIbmsvc2(ibmsvc2Link);
        } else {
            Link self = controllerLink.slash(VOLUME).slash(requestParams).withSelfRel();
            setSelf(self);
        }
    }
}
