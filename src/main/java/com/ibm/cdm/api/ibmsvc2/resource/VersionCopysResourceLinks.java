/*
 * Holds the hypermedia links for the list of copies of one version: self for the list, up and a
 * related link that both target the version. Paths start at the IBMSVC2Controller base and end
 * with the catalog-related request parameters.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VersionCopysResourceLinks extends IBMSVC2BaseResourceLinks {

    Link version;

    public VersionCopysResourceLinks(String ibmSvc2Id) {
        super(ibmSvc2Id);
    }

    /**
     * Same segment values as in the single-copy links, but private here.
     */
    private static final String VERSION = "version";
    private static final String COPY = "copy";

    public Link getVersion() {
        return version;
    }

    public void setVersion(Link version) {
        this.version = version;
    }

    /**
     * With ibmsvc2Id "s1" and versionId "v2", self is base/s1/version/v2/copy, while up and
     * related are both base/s1/version/v2, each followed by the catalog parameters segment.
     */
    void buildLinks(String ibmsvc2Id, String versionId, BaseQueryOptions baseQueryOptions) {

        String catalogRelatedRequestParams = getCatalogRelatedRequestParams(baseQueryOptions);

        ControllerLinkBuilder ibmsvc2ControllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

        Link self = ibmsvc2ControllerLink.slash(ibmsvc2Id).slash(VERSION).slash(versionId).slash(COPY).slash(catalogRelatedRequestParams)
                .withSelfRel();
        Link up = ibmsvc2ControllerLink.slash(ibmsvc2Id).slash(VERSION).slash(versionId).slash(catalogRelatedRequestParams).withRel("up");
        Link versionlink = ibmsvc2ControllerLink.slash(ibmsvc2Id).slash(VERSION).slash(versionId).slash(catalogRelatedRequestParams)
                .withRel("related");

        this.setSelf(self);
        this.setUp(up);
        this.setVersion(versionlink);

    }

}
