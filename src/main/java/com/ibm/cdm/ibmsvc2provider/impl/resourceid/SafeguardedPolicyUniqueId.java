/*
 * Parses a dot-separated identifier of the form "ibmsvc2.<clusterId>.<policyId>" into an object
 * that hands the cluster id to the parent class and keeps the safeguarded policy id. Malformed
 * input fails with IBMSVC2InvalidIdException.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;

public class SafeguardedPolicyUniqueId extends IBMSVC2ResourceUniqueId {
    private String safeguardedPolicyId;

    /**
     * Parse unique id to safeguarded policy unique id.
     */
    public static SafeguardedPolicyUniqueId parseUniqueId(IBMSVC2Client client, String uid) {
        // The -1 limit keeps trailing empty fields, so "ibmsvc2.c1." yields three fields with an
        // empty policy id and is accepted, while "ibmsvc2.c1" yields two and is rejected.
        String[] fields = uid.split("\\.", -1);
        if (fields.length != 3) {
            throw new IBMSVC2InvalidIdException(uid + " is not a valid SafeguardedPolicyUniqueId");
        }

        if (!"ibmsvc2".equals(fields[0])) {
            throw new IBMSVC2InvalidIdException(uid + " is not a valid SafeguardedPolicyUniqueId");
        }

        String clusterId = fields[1];
        String safeguardedPolicyId = fields[2];

        return new SafeguardedPolicyUniqueId(clusterId, safeguardedPolicyId);
    }

    private SafeguardedPolicyUniqueId(String clusterId, String safeguardedPolicyId) {
        super(clusterId);
        this.safeguardedPolicyId = safeguardedPolicyId;
    }

    public String getSafeguardedPolicyId() {
        return safeguardedPolicyId;
    }
}
