package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

/**
 * Detail resource for one volume group snapshot. It adds only the listed mix-in classes to the
 * base snapshot resource.
 */
@ECDefaultVisibility
@ECMixIn(classes = { IBMSVC2VolumeGroupSnapshot.class, VolumeGroupSnapshotResourceNameMixin.class })
public class VolumeGroupSnapshotDetailResource extends VolumeGroupSnapshotResource {

}
