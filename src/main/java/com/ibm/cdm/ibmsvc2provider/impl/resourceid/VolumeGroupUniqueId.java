/*
 * Turns an identifier shaped "ibmsvc2.<clusterId>.<volumeGroupId>" into an object carrying the
 * cluster id (held by the parent) and the volume group id. Any other shape or prefix throws
 * IBMSVC2InvalidIdException.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

public class VolumeGroupUniqueId extends IBMSVC2ResourceUniqueId {
    private String volumeGroupId;

    /**
     * Parse unique id to volume group unique id.
     */
    public static VolumeGroupUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
        // Splitting with limit -1 counts empty segments, so "ibmsvc2.a.b.c" gives four fields and
        // fails, and "ibmsvc2..g" passes with an empty cluster id.
        String[] fields = uid.split("\\.", -1);
        if (fields.length != 3) {
            throw new IBMSVC2InvalidIdException(uid + " is not a valid VolumeGroupUniqueId");
        }

        if (!"ibmsvc2".equals(fields[0])) {
            throw new IBMSVC2InvalidIdException(uid + " is not a valid VolumeGroupUniqueId");
        }

        String clusterId = fields[1];
        String volumeGroupId = fields[2];

        return new VolumeGroupUniqueId(clusterId, volumeGroupId);
    }

    private VolumeGroupUniqueId(String clusterId, String volumeGroupId) {
        super(clusterId);
        this.volumeGroupId = volumeGroupId;
    }

    public String getVolumeGroupId() {
        return volumeGroupId;
    }

}
