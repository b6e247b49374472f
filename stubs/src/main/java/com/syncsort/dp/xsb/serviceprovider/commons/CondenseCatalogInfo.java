// Stand-in for the host server's framework (not part of this project's code): records one condense run (job, sub-policy, node, volume, session).
package com.syncsort.dp.xsb.serviceprovider.commons;

public class CondenseCatalogInfo {

    private final String jobId;
    private final String subPolicyName;
    private final String subPolicyId;
    private final String sourceNode;
    private final String volumePrimaryKey;
    private final String jobsessionId;

    public CondenseCatalogInfo(String jobId, String subPolicyName, String subPolicyId, String sourceNode,
            String volumePrimaryKey, String jobsessionId) {
        this.jobId = jobId;
        this.subPolicyName = subPolicyName;
        this.subPolicyId = subPolicyId;
        this.sourceNode = sourceNode;
        this.volumePrimaryKey = volumePrimaryKey;
        this.jobsessionId = jobsessionId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getSubPolicyName() {
        return subPolicyName;
    }

    public String getSubPolicyId() {
        return subPolicyId;
    }

    public String getSourceNode() {
        return sourceNode;
    }

    public String getVolumePrimaryKey() {
        return volumePrimaryKey;
    }

    public String getJobsessionId() {
        return jobsessionId;
    }
}
