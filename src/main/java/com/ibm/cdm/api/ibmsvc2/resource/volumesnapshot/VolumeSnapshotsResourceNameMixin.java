/*
 * Jackson mixin that serialises the collection's getElements list under the JSON key
 * "volumesnapshots".
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface VolumeSnapshotsResourceNameMixin {

    @JsonProperty("volumesnapshots")
    List<VolumeSnapshotResource> getElements();
}
