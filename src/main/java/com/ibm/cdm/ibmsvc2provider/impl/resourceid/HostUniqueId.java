/*
 * Parses a host id string into prefix, cluster id, host id and host name and holds the last three
 * for verification. Unlike the other resource ids, which split on every dot, it locates only the
 * first three dots, so the host name keeps any dots of its own. Instances are created only through
 * parseUniqueId.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

// The HostUniqueId is in the following format
// ibmsvc2.<ibm_svc_system_cluster_id>.<ibm_host_id>.<host_name>
public class HostUniqueId extends IBMSVC2ResourceUniqueId {
    private String hostId;
    private String hostName;

    public static HostUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
            int i = uid.indexOf('.');

            if (i == -1) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid HostUniqueId");
            }

            int j = uid.indexOf('.', i+1);

            if (j == -1) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid HostUniqueId");
            }

            int k = uid.indexOf('.', j+1);

            if (k == -1) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid HostUniqueId");
            }

            // verify the string format
            if (i == 0 || j == i+1 || k == j+1 || k == uid.length()-1) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid HostUniqueId");
            }

            String prefix = uid.substring(0, i);

            if (!IBMSVC2ResourceIdUtil.IBMSVC2_PK_PREFIX.equals(prefix)) {
                    throw new IBMSVC2InvalidIdException(uid + " is not a valid HostUniqueId");
            }

            String clusterId = uid.substring(i+1,j);

            String hostId = uid.substring(j+1,k);
            // Everything after the third dot is the name, so ibmsvc2.c1.5.web.a gives cluster c1,
            // host id 5 and host name web.a.
            String hostName = uid.substring(k+1);

            return new HostUniqueId(clusterId, hostId, hostName);
    }

    private HostUniqueId(String clusterId, String hostId, String hostName) {
            super(clusterId);
            this.hostId = hostId;
            this.hostName = hostName;
    }

    public String getHostId() {
            return hostId;
    }

    public String getHostName() {
            return hostName;
    }
}
