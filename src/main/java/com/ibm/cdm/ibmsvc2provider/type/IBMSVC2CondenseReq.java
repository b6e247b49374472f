/*
 * Carries the parameters of a condense request: age and instance thresholds, job and session
 * identifiers, an include flag and a set of snapshot prefixes. Nothing is validated, so values
 * default to 0, false and null until set.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IBMSVC2CondenseReq {
    private int ageInDays;
    private int numInstances;
    private String jobId;
    private Long sessionId;

    private boolean includeIbmsvc2;

    private Set<String> snapshotPrefixes;

    public int getAgeInDays() {
        return ageInDays;
    }

    public void setAgeInDays(int ageInDays) {
        this.ageInDays = ageInDays;
    }

    public int getNumInstances() {
        return numInstances;
    }

    public void setNumInstances(int numInstances) {
        this.numInstances = numInstances;
    }

    public Set<String> getSnapshotPrefixes() {
        return snapshotPrefixes;
    }

    /**
     * Stores the caller's set itself, so later changes the caller makes to it show through
     * getSnapshotPrefixes.
     */
    public void setSnapshotPrefixes(Set<String> snapshotPrefixes) {
        this.snapshotPrefixes = snapshotPrefixes;
    }

    /**
     * Copies the list into a new HashSet, which drops duplicates and order: ["a","b","a"] becomes
     * {"a","b"}. A null list makes the HashSet constructor throw NullPointerException.
     */
    public void setSnapshotPrefixes(List<String> snapshotPrefixes) {
        this.snapshotPrefixes = new HashSet<>(snapshotPrefixes);
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isIncludeIbmsvc2() {
        return includeIbmsvc2;
    }

    public void setIncludeIbmsvc2(boolean includeIbmsvc2) {
        this.includeIbmsvc2 = includeIbmsvc2;
    }
}
