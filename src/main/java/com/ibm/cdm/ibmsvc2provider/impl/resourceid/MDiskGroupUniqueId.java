/*
 * Parses a storage-pool (mdisk group) id string into cluster id and group id and holds both.
 * Instances come only from parseUniqueId, which requires exactly three dot-separated fields led by
 * the ibmsvc2 prefix.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

// The MDiskGroupUniqueId is in the following format
// ibmsvc2.<ibm_svc_system_cluster_id>.<ibm_svc_mdiskgroup_id>
public class MDiskGroupUniqueId extends IBMSVC2ResourceUniqueId {
    private String mdiskGroupId;

    public static MDiskGroupUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
            // ibmsvc2.c1.2 gives cluster c1 and group 2; only the field count and prefix are
            // checked, so empty or non-numeric ids pass this step.
            String[] fields = uid.split("\\.", -1);

            if (fields.length != 3) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid MDiskGroupUniqueId");
            }

            String prefix = fields[0];

            if (!IBMSVC2ResourceIdUtil.IBMSVC2_PK_PREFIX.equals(prefix)) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid MDiskGroupUniqueId");
            }

            String clusterId = fields[1];

            String mdiskGroupId = fields[2];

            return new MDiskGroupUniqueId(clusterId, mdiskGroupId);
    }

    private MDiskGroupUniqueId(String clusterId, String mdiskGroupId) {
            super(clusterId);
            this.mdiskGroupId = mdiskGroupId;
    }

    public String getMdiskGroupId() {
            return mdiskGroupId;
    }
}
