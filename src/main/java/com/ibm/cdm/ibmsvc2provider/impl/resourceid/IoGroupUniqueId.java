/*
 * Parses an I/O group id string into cluster id and I/O group id and holds both. Instances come
 * only from parseUniqueId, which rejects anything but three dot-separated fields starting with the
 * ibmsvc2 prefix.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

// The IoGroupUniqueId is in the following format
// ibmsvc2.<ibm_svc_system_cluster_id>.<ibm_svc_io_group_id>
public class IoGroupUniqueId extends IBMSVC2ResourceUniqueId {
    private String ioGroupId;

    public static IoGroupUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
            // Limit -1 keeps trailing empty fields, so ibmsvc2.c1. counts as three fields with an
            // empty I/O group id, while ibmsvc2.c1.0.1 gives four and is rejected.
            String[] fields = uid.split("\\.", -1);

            if (fields.length != 3) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid IoGroupUniqueId");
            }

            String prefix = fields[0];

            if (!IBMSVC2ResourceIdUtil.IBMSVC2_PK_PREFIX.equals(prefix)) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid IoGroupUniqueId");
            }

            String clusterId = fields[1];

            String ioGroupId = fields[2];

            return new IoGroupUniqueId(clusterId, ioGroupId);
    }

    private IoGroupUniqueId(String clusterId, String ioGroupId) {
            super(clusterId);
            this.ioGroupId = ioGroupId;
    }

    public String getIoGroupId() {
            return ioGroupId;
    }
}
