// Stand-in for the host server's framework (not part of this project's code): base of the REST
// resources: carries the "links" block; subclasses may name their resource type.
package com.syncsort.dp.xsb.api.commons.base;

import com.fasterxml.jackson.annotation.JsonInclude;

public class BaseResourceSupport {

    private BaseResourceLinks links;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public BaseResourceLinks getLinks() {
        return links;
    }

    public void setLinks(BaseResourceLinks links) {
        this.links = links;
    }

    /** The resource type name; null (and not written) unless a subclass names one. */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getResourceType() {
        return null;
    }
}
