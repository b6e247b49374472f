package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for removing a volume snapshot or a volume group snapshot. It has the same target fields
 * as IBMSVC2SnapshotChangeParam, without name or ownershipgroup. Nothing here checks which
 * combination is set, and null means a field was never set.
 */
public class IBMSVC2SnapshotRemoveParam {

    /**
    **** lsvolumesnapshot name
    * volume_snapshot_name
    */
    private String snapshot;

	/**
    * **** lsvolumegroupsnapshot name
    * volume_group_snapshot_name
    */
    private String volumegroup;
    
    /**
    * Specifies the unique ID of the volume or volume group to which the snapshot belongs
    *-**parentuid**
    */
    private String parentuid;
    
    /**
    * Specifies the unique id  associated with the snapshot time of the volume or volume group snapshot.
    * *snapshotid**
     */
    private String snapshotid;

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }
    
    public String getVolumegroup() {
        return volumegroup;
    }

    public void setVolumegroup(String volumegroup) {
        this.volumegroup = volumegroup;
    }
    
    public String getParentuid() {
        return parentuid;
    }

    public void setParentuid(String parentuid) {
        this.parentuid = parentuid;
    }
    
    public String getSnapshotid() {
        return snapshotid;
    }

    public void setSnapshotid(String snapshotid) {
        this.snapshotid = snapshotid;
    }
}
