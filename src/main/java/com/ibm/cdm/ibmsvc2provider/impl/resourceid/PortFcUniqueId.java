/*
 * Parses a Fibre Channel port id string into cluster id, WWPN and port id and holds them.
 * Instances come only from parseUniqueId, which requires exactly four dot-separated fields led by
 * the ibmsvc2 prefix; verifyPortFcUniqueId later compares the WWPN with the port looked up by port
 * id.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

// The PortFcUniqueId is in the following format
// ibmsvc2.<ibm_svc_system_cluster_id>.<WWPN>.<fc_port_id>
public class PortFcUniqueId extends IBMSVC2ResourceUniqueId {

    private String wwpn;
    private String fcPortId;

    private PortFcUniqueId(String clusterId, String wwpn, String fcPortId) {
            super(clusterId);
            this.wwpn = wwpn;
            this.fcPortId = fcPortId;
    }

    public static PortFcUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
            String[] fields = uid.split("\\.", -1);

            // ibmsvc2.c1.w1.3 gives cluster c1, WWPN w1 and port id 3; any extra dot inside a
            // field changes the count and the id is rejected.
            if (fields.length != 4) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid PortFcUniqueId");
            }

            String prefix = fields[0];

            if (!IBMSVC2ResourceIdUtil.IBMSVC2_PK_PREFIX.equals(prefix)) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid PortFcUniqueId");
            }

            String clusterId = fields[1];
            String wwpn = fields[2];
            String fcPortId = fields[3];

            return new PortFcUniqueId(clusterId, wwpn, fcPortId);
    }


    public String getWwpn() {
            return wwpn;
    }

    public String getFcPortId() {
            return fcPortId;
    }
}
