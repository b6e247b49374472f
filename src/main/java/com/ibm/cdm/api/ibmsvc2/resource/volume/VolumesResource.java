/*
 * Holds a collection of volume resources and lists, for serialization, the mixin classes that
 * apply to the collection, the volume type and the DTO base.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseIgnoreMixin;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes = {CollectionResource.class, VolumesResourceNameMixin.class, IBMSVC2Volume.class, DTOProviderBaseIgnoreMixin.class})
public class VolumesResource {

    // The collection's properties are lifted into this object's JSON instead of being nested under
    // the field's own name.
    @JsonUnwrapped
    private CollectionResource<VolumeResource> volumes;

    public CollectionResource<VolumeResource> getVolumes() {
        return volumes;
    }

    public void setVolumes(CollectionResource<VolumeResource> volumes) {
        this.volumes = volumes;
    }
}
