package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mixins onto the Jackson JSON serializer.
 */
public interface MDiskGroupsResourceNameMixin {

    /**
     * Transform the resource name to "mdiskgroups".
     * 
     * Jackson uses the PropertyName def for the fields from the interface, and JsonProperty for the overrides.
     * 
     * @return List of storage pool resources.
     */
    @JsonProperty("mdiskgroups")
    List<MDiskGroupResource> getElements();

}
