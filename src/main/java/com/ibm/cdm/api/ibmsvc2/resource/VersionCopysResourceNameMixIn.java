package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mixin class used to set a custom name in hateoas representation of list of domain objects
 */
public interface VersionCopysResourceNameMixIn {

    /**
     * Serializes getElements as "copies". The version copies assembler registers this mixin on
     * CollectionResource.
     */
    @JsonProperty("copies")
    List<VersionCopyResource> getElements();

}
