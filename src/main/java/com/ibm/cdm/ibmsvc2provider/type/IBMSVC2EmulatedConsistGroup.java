/*
 * Persistence DTO for an emulated consistency group, holding identifiers, status, start time,
 * snapshot id and a volume array that can be appended to, copied in, or set by reference.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2EmulatedConsistGroup extends DTOProviderBase {

    private String clusterId;
    private String ibmSvc2EmulatedConsistGroupId;
    private String status;
    private String startTime;
    private IBMSVC2Volume[] volumes;
    private String snapshotId;

    /**
     * Grows the array by exactly one per call, copying the old contents. With 2 volumes stored, a
     * call allocates a length-3 array and puts the new volume at index 2. A null argument is
     * stored as a null element.
     */
    public void addVolume(IBMSVC2Volume volume) {
        if (volumes == null) {
            volumes = new IBMSVC2Volume[1];
            volumes[0] = volume;
        } else {
            IBMSVC2Volume tmpVolumes[] = new IBMSVC2Volume[volumes.length + 1];
            System.arraycopy(volumes, 0, tmpVolumes, 0, volumes.length);
            tmpVolumes[volumes.length] = volume;
            volumes = tmpVolumes;
        }
    }

    /**
     * Copies the array slots but not the volume objects, so later changes to the source array
     * leave this one untouched. A null or empty source leaves volumes null rather than an empty
     * array.
     */
    public void cloneVolumes(IBMSVC2Volume[] volumes) {
        if (volumes == null || volumes.length == 0) {
            this.volumes = null;
        } else {
            this.volumes = new IBMSVC2Volume[volumes.length];
            System.arraycopy(volumes, 0, this.volumes, 0, volumes.length);
        }


    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getIbmSvc2EmulatedConsistGroupId() {
        return ibmSvc2EmulatedConsistGroupId;
    }

    public void setIbmSvc2EmulatedConsistGroupId(String ibmSvc2EmulatedConsistGroupId) {
        this.ibmSvc2EmulatedConsistGroupId = ibmSvc2EmulatedConsistGroupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public IBMSVC2Volume [] getVolumes() {
        return volumes;
    }

    /**
     * Stores the given array itself without copying, unlike cloneVolumes.
     */
    public void setVolumes(IBMSVC2Volume [] volumes) {
        this.volumes = volumes;
    }

}
