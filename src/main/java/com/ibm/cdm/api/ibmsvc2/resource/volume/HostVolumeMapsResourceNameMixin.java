package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mixins onto the Jackson JSON serializer.
 */
public interface HostVolumeMapsResourceNameMixin {

    /**
     * Transform the resource name to "hostvolumemaps".
     * 
     * Jackson uses the PropertyName def for the fields from the interface, and JsonProperty for the overrides.
     * 
     * @return List of host volume map resources.
     */
    @JsonProperty("hostvolumemaps")
    List<HostVolumeMapResource> getElements();

}
