package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for changing one volume snapshot or one volume group snapshot. snapshot and volumegroup
 * pick the target and parentuid tells like-named ones apart, but nothing here requires exactly one
 * of them or checks the combination. All fields are Strings, and null means the field was never
 * set.
 */
public class IBMSVC2SnapshotChangeParam {
    
    /**
    * snapshot name
    *name **** lsvolumegroupsnapshot volume_group_snapshot_name
    */
    private String name;
    
     /**
    * Specifies the owner ID to set for the snapshot. 
    * *ownership_group
    * **ownershipgroup**
    */
    private String ownershipgroup;
    
    /**
    * Specifies that the command changes affect the specified volume snapshot. 
    * The optional argument parentuid can be used to specify a volume to differentiate between like-named volume snapshots.
    *volume_snapshot_name
    */
    private String snapshot;
    
    /**
    * Specifies that the command change affects the specified volume group snapshot. 
    * The optional argument parentuid can be used to specify a volume group to differentiate between like-named volume group snapshots.
    *volume_group_snapshot_name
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getOwnershipgroup() {
        return ownershipgroup;
    }

    public void setOwnershipgroup(String ownershipgroup) {
        this.ownershipgroup = ownershipgroup;
    }
    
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
    
    /**
     * snapshotid and parentuid are independent Strings, and either may be given without the other.
     */
    public String getSnapshotid() {
        return snapshotid;
    }

    public void setSnapshotid(String snapshotid) {
        this.snapshotid = snapshotid;
    }
}
