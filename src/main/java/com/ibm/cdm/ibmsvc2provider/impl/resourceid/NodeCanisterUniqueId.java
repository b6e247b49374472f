/*
 * Parses a node id string into cluster id and node id and holds both. Instances come only from
 * parseUniqueId, which accepts exactly three dot-separated fields whose first is the ibmsvc2
 * prefix.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

// The NodeCanisterUniqueId is in the following format
// ibmsvc2.<ibm_svc_system_cluster_id>.<ibm_svc_node_id>
public class NodeCanisterUniqueId extends IBMSVC2ResourceUniqueId {
    private String nodeId;

    public static NodeCanisterUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
            // Limit -1 keeps trailing empty fields, so ibmsvc2.c1.1 gives node 1 and ibmsvc2.c1.
            // passes with an empty node id; field contents are not validated here.
            String[] fields = uid.split("\\.", -1);

            if (fields.length != 3) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid NodeCanisterUniqueId");
            }

            String prefix = fields[0];

            if (!IBMSVC2ResourceIdUtil.IBMSVC2_PK_PREFIX.equals(prefix)) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid NodeCanisterUniqueId");
            }

            String clusterId = fields[1];

            String nodeId = fields[2];

            return new NodeCanisterUniqueId(clusterId, nodeId);
    }

    private NodeCanisterUniqueId(String clusterId, String nodeId) {
            super(clusterId);
            this.nodeId = nodeId;
    }

    public String getNodeId() {
            return nodeId;
    }
}
