/*
 * Response body for a single volume snapshot: it holds the provider snapshot and a fixed resource
 * type string on top of the base support fields.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;

public class VolumeSnapshotResource extends IBMSVC2BaseResourceSupport {

    private final String resourceType = "volumesnapshot";

    @JsonUnwrapped
    private IBMSVC2VolumeSnapshot volumeSnapshot;

    public VolumeSnapshotResource() {
        super();
    }

    /**
     * Throws NullPointerException if called before setVolumeSnapshot.
     */
    public String getName() {
        return volumeSnapshot.getName();
    }

    public IBMSVC2VolumeSnapshot getVolumeSnapshot() {
        return volumeSnapshot;
    }

    public void setVolumeSnapshot(IBMSVC2VolumeSnapshot volumeSnapshot) {
        this.volumeSnapshot = volumeSnapshot;
    }

    public String getResourceType() {
        return resourceType;
    }
}
