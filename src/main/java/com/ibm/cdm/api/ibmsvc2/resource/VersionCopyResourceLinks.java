/*
 * Holds the hypermedia links for one version copy: self, up to the copy list, and a related link
 * to the owning version. All three paths start at the IBMSVC2Controller base and end with the
 * catalog-related request parameters as a last segment.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VersionCopyResourceLinks extends IBMSVC2BaseResourceLinks {

    Link version;

    public VersionCopyResourceLinks(String ibmsvc2Id) {
        super(ibmsvc2Id);
    }

    public Link getVersion() {
        return version;
    }

    public void setVersion(Link version) {
        this.version = version;
    }

    /**
     * Path segments placed between the ids when links are built.
     */
    public static String VERSION = "version";
    public static String COPY = "copy";

    /**
     * With ibmsvc2Id "s1", versionId "v2" and id "c3", self is base/s1/version/v2/copy/c3, up is
     * base/s1/version/v2/copy and related is base/s1/version/v2, each followed by the catalog
     * parameters segment.
     */
    void buildLinks(String ibmsvc2Id, String versionId, String id, BaseQueryOptions baseQueryOptions) {

        String catalogRelatedRequestParams = getCatalogRelatedRequestParams(baseQueryOptions);

        ControllerLinkBuilder ibmsvc2ControllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

        Link self = ibmsvc2ControllerLink.slash(ibmsvc2Id).slash(VERSION).slash(versionId).slash(COPY).slash(id)
                .slash(catalogRelatedRequestParams).withSelfRel();
        Link up = ibmsvc2ControllerLink.slash(ibmsvc2Id).slash(VERSION).slash(versionId).slash(COPY)
                .slash(catalogRelatedRequestParams).withRel("up");
        Link versionLink = ibmsvc2ControllerLink.slash(ibmsvc2Id).slash(VERSION).slash(versionId)
                .slash(catalogRelatedRequestParams).withRel("related");

        this.setSelf(self);
        this.setUp(up);
        this.setVersion(versionLink);

    }
}
