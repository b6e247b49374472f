/*
 * Persistence DTO for one mapping between a host and a volume. It records the SCSI id, the
 * volume's uid, id and name, the I/O group id and name, and the cluster id. All values are strings
 * stored as given, and nothing here checks that each id and name pair refers to the same object.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2HostVolumeMap extends DTOProviderBase {

    /**
     * Kept as a string, so any numeric ordering of SCSI ids must parse it first; compared as
     * strings, "10" sorts before "9".
     */
    private String scsiId;
    private String volumeUid;
    private String ioGroupId;
    private String ioGroupName;
    private String volumeId;
    private String volumeName;
    private String clusterId;

    public String getScsiId() {
        return scsiId;
    }

    public void setScsiId(String scsiId) {
        this.scsiId = scsiId;
    }

    public String getVolumeUid() {
        return volumeUid;
    }

    public void setVolumeUid(String volumeUid) {
        this.volumeUid = volumeUid;
    }

    public String getIoGroupId() {
        return ioGroupId;
    }

    public void setIoGroupId(String ioGroupId) {
        this.ioGroupId = ioGroupId;
    }

    public String getIoGroupName() {
        return ioGroupName;
    }

    public void setIoGroupName(String ioGroupName) {
        this.ioGroupName = ioGroupName;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }
}
