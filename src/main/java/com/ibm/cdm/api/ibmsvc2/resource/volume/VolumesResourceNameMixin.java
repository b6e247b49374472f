/*
 * Jackson mixin that writes a collection's getElements list under "volumes".
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface VolumesResourceNameMixin {
    @JsonProperty("volumes")
    List<VolumeResource> getElements();
}
