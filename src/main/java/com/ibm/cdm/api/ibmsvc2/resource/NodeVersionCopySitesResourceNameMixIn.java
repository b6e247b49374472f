package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mixin class used to set a custom name in hateoas representation of list of domain objects
 */
public abstract class NodeVersionCopySitesResourceNameMixIn {

    /**
     * Serializes getElements as "sites" in any mapper this mixin is registered on.
     */
    @JsonProperty("sites")
    abstract List<NodeVersionCopySiteResource> getElements();

}
