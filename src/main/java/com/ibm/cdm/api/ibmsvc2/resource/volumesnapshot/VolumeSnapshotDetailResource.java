/*
 * Subclass of the volume snapshot resource that adds no fields or behaviour; its annotations name
 * the provider snapshot type and the snapshot name mixin.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes = { IBMSVC2VolumeSnapshot.class, VolumeSnapshotResourceNameMixin.class })
public class VolumeSnapshotDetailResource extends VolumeSnapshotResource {

    public VolumeSnapshotDetailResource() {
        super();
    }
}
