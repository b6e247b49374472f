package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import java.util.Map;

/**
 * Host object containing the policy spec plus any pertinent information found during
 * the resolve/evaluate phases.
 *
 */
public class IBM2TaskInfo {

    /** Unique ID for the original policy. */
    private Long policyId;

    /** Session ID the policy is running under */
    private Long sessionId;

    /** Policy options */
    private Map<String, Object> options;

    /** The source for the evaluation or catalog task */
    private String sourceNodeURI;

    /**
     * Total number of sub-tasks that need to be created
     */
    private int subJobsCount = 0;

    // Connection timeout value
    private Integer connectionTimeout;

    /**
     * Return Policy ID
     *
     * @return Policy ID
     */
    public Long getPolicyId() {
        // This is copied from the policy snapshot for resolve and catalog tasks; it is never set
        // for maintenance tasks.
        return this.policyId;
    }

    /**
     * Set the policy's unique ID in the XSB engine
     *
     * @param policyId
     *            policy ID to set
     */
    public void setPolicyId(Long policyId) {
        this.policyId = policyId;
    }

    /**
     * Return Session ID
     *
     * @return Session ID
     */
    public Long getSessionId() {
        return this.sessionId;
    }

    /**
     * Set the session ID
     *
     * @param sessionId
     *            session ID to set
     */
    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Return Source Node URI
     *
     * @return URI
     */
    public String getSourceNodeURI() {
        return this.sourceNodeURI;
    }

    /**
     * Set the source node URI
     *
     * @param sourceNodeURI
     *            source node URI
     */
    public void setSourceNodeURI(String sourceNodeURI) {
        // This is set only for catalog tasks and stays null for resolve tasks.
        this.sourceNodeURI = sourceNodeURI;
    }

    /**
     * Return number of sub-jobs to be created for this policy
     *
     * @return number of sub-jobs
     */
    public int getSubJobsCount() {
        return this.subJobsCount;
    }

    /**
     * Set the number of sub-jobs to be run within this policy
     *
     * @param subJobCount
     *            number of sub-jobs
     */
    public void setSubJobsCount(int subJobCount) {
        // Only the resolve task sets this, to the number of sources. The default of 0 makes the
        // resolve chunk create no sub-jobs.
        this.subJobsCount = subJobCount;
    }

    /**
     * @return the connectionTimeout
     */
    public Integer getConnectionTimeout() {
        return this.connectionTimeout;
    }

    /**
     * @param connectionTimeout
     *            the connectionTimeout to set
     */
    public void setConnectionTimeout(Integer connectionTimeout) {
        // This is null when the policy has no usable timeout option.
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Return options
     *
     * @return options
     */
    public Map<String, Object> getOptions() {
        return this.options;
    }

    /**
     * Set options
     *
     * @param options
     *            options
     */
    public void setOptions(Map<String, Object> options) {
        // This may be null when the policy spec has no "option" entry.
        this.options = options;
    }
}
