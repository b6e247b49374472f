/*
 * Parses "ibmsvc2.<volumeId>.<volumeUid>" into a volume identifier. Here the middle field is the
 * volume id rather than a cluster id, and the parent receives an empty cluster id.
 * getVolumeId(String) accepts either a bare id or this full form.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

public class VolumeUniqueId extends IBMSVC2ResourceUniqueId {
    private String volumeId;
    private String volumeUid;

    /**
     * Parse unique id to volume unique id.
     */
    public static VolumeUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
        String[] fields = uid.split("\\.", -1);
        if (fields.length != 3) {
            throw new IBMSVC2InvalidIdException(uid + " is not a valid VolumeUniqueId");
        }

        if (!"ibmsvc2".equals(fields[0])) {
            throw new IBMSVC2InvalidIdException(uid + " is not a valid VolumeUniqueId");
        }

        String volumeId = fields[1];
        // The middle field must pass the numeric-id check before construction.
        IBMSVC2ResourceIdUtil.checkNumberId(volumeId);

        String volumeUid = fields[2];
        IBMSVC2ResourceIdUtil.checkEmptyId(volumeUid);

        return new VolumeUniqueId(volumeId, volumeUid);
    }

    public static String getVolumeId(String id) {
    	// A string with no dot is taken as a bare volume id and returned unchanged, so "42" gives
    	// "42". A dotted value is parsed in full: "ibmsvc2.42.abc" gives "42", and a malformed one
    	// throws.
    	if(id.indexOf('.')<0) return id;
   		VolumeUniqueId uid=VolumeUniqueId.parseUniqueId(null, id);
   		return uid.getVolumeId();    	
    }

    private VolumeUniqueId(String volumeId, String volumeUid) {
        // This format carries no cluster segment, so the parent gets an empty cluster id.
        super("");
        this.volumeId = volumeId;
        this.volumeUid = volumeUid;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeUid() {
        return volumeUid;
    }
}
