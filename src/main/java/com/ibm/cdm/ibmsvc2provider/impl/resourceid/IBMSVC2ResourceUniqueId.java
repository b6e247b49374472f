/*
 * Base for parsed resource ids, holding the cluster id part that verifyClusterId compares with the
 * connected system.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

public abstract class IBMSVC2ResourceUniqueId {
    private String clusterId;

    public String getClusterId() {
            return clusterId;
    }

    protected IBMSVC2ResourceUniqueId(String clusterId) {
            this.clusterId = clusterId;
    }
}
