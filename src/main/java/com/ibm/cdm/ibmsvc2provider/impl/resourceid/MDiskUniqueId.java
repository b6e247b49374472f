/*
 * Parses a managed-disk id string into cluster id and mdisk id and holds both. Instances come only
 * from parseUniqueId, which accepts exactly three dot-separated fields whose first is the ibmsvc2
 * prefix.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

public class MDiskUniqueId extends IBMSVC2ResourceUniqueId {
    private String mdiskId;

    public static MDiskUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
            // uid = ibmsvc2.cluster_id.ibm_mdisk_id
            String[] fields = uid.split("\\.", -1);

            // ibmsvc2.c1.4 passes with mdisk id 4, while ibmsvc2.c1 and ibmsvc2.c1.4.5 are
            // rejected by this count.
            if (fields.length != 3) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid MDiskUniqueId");
            }

            String prefix = fields[0];

            if (!IBMSVC2ResourceIdUtil.IBMSVC2_PK_PREFIX.equals(prefix)) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid MDiskUniqueId");
            }

            String clusterId = fields[1];

            String mdiskId = fields[2];

            return new MDiskUniqueId(clusterId, mdiskId);
    }

    private MDiskUniqueId(String clusterId, String mdiskId) {
            super(clusterId);
            this.mdiskId = mdiskId;
    }

    public String getMdiskId() {
            return mdiskId;
    }
}
