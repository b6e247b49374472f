// Stand-in for the host server's framework (not part of this project's code): a list of job sessions (runs) as maintenance tasks see them.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobSessions {

    private List<JobSession> sessions = new ArrayList<JobSession>();

    public List<JobSession> getSessions() {
        return sessions;
    }

    public void setSessions(List<JobSession> sessions) {
        this.sessions = sessions;
    }

    /** One past run of a job, with what condense needs of it. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JobSession {
        private String sessionId;
        private String jobId;
        private String jobName;
        private Map<String, Object> policySnapshot;
        private Map<String, Object> spec;
        private String subPolicyType;
        private String subPolicyName;
        private boolean hasCondensed;
        private boolean expired;
        private boolean safeGuarded;
        private Long retention;
        private String retentionUnit;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        /** The policy as it was when the session ran (JSON object: id, name, spec …). */
        public Map<String, Object> getPolicySnapshot() {
            return policySnapshot;
        }

        public void setPolicySnapshot(Map<String, Object> policySnapshot) {
            this.policySnapshot = policySnapshot;
        }

        public Map<String, Object> getSpec() {
            return spec;
        }

        public void setSpec(Map<String, Object> spec) {
            this.spec = spec;
        }

        public String getSubPolicyType() {
            return subPolicyType;
        }

        public void setSubPolicyType(String subPolicyType) {
            this.subPolicyType = subPolicyType;
        }

        public String getSubPolicyName() {
            return subPolicyName;
        }

        public void setSubPolicyName(String subPolicyName) {
            this.subPolicyName = subPolicyName;
        }

        public boolean getHasCondensed() {
            return hasCondensed;
        }

        public void setHasCondensed(boolean hasCondensed) {
            this.hasCondensed = hasCondensed;
        }

        public boolean getExpired() {
            return expired;
        }

        public void setExpired(boolean expired) {
            this.expired = expired;
        }

        public boolean isSafeGuarded() {
            return safeGuarded;
        }

        public void setSafeGuarded(boolean safeGuarded) {
            this.safeGuarded = safeGuarded;
        }

        public Long getRetention() {
            return retention;
        }

        public void setRetention(Long retention) {
            this.retention = retention;
        }

        /** "day" or "count". */
        public String getRetentionUnit() {
            return retentionUnit;
        }

        public void setRetentionUnit(String retentionUnit) {
            this.retentionUnit = retentionUnit;
        }
    }
}
