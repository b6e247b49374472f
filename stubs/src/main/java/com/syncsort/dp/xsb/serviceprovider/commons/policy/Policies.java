// Stand-in for the host server's framework (not part of this project's code): a list of policies as maintenance tasks see them.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a list of policies whose fields are plain bean properties, and Jackson skips JSON fields
 * it does not know. The sub-policy and job-id lists start empty, and their setters swap null for a
 * new empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Policies {

    private List<Policy> policies = new ArrayList<Policy>();

    public List<Policy> getPolicies() {
        return policies;
    }

    public void setPolicies(List<Policy> policies) {
        this.policies = policies;
    }

    /** One policy with the state a maintenance run works on. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Policy {
        private String id;
        private String name;
        private String type;
        private String serviceId;
        private Map<String, Object> spec;
        private List<Map<String, Object>> subPolicies = new ArrayList<Map<String, Object>>();
        private boolean logicalDelete;
        private boolean cleanupFailed;
        private boolean purged;
        private List<String> jobIds = new ArrayList<String>();
        private boolean consistencyGrpEnabled;
        private boolean skipFCtargets;
        private boolean skipGCMVvols;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public Map<String, Object> getSpec() {
            return spec;
        }

        public void setSpec(Map<String, Object> spec) {
            this.spec = spec;
        }

        /** The sub-policies of every storage workflow of the policy; never null. */
        public List<Map<String, Object>> getSubPolicies() {
            return subPolicies;
        }

        public void setSubPolicies(List<Map<String, Object>> subPolicies) {
            this.subPolicies = subPolicies == null ? new ArrayList<Map<String, Object>>() : subPolicies;
        }

        public boolean isLogicalDelete() {
            return logicalDelete;
        }

        public void setLogicalDelete(boolean logicalDelete) {
            this.logicalDelete = logicalDelete;
        }

        public boolean isCleanupFailed() {
            return cleanupFailed;
        }

        public void setCleanupFailed(boolean cleanupFailed) {
            this.cleanupFailed = cleanupFailed;
        }

        public boolean isPurged() {
            return purged;
        }

        public void setPurged(boolean purged) {
            this.purged = purged;
        }

        /** Never null. */
        public List<String> getJobIds() {
            return jobIds;
        }

        public void setJobIds(List<String> jobIds) {
            this.jobIds = jobIds == null ? new ArrayList<String>() : jobIds;
        }

        public boolean isConsistencyGrpEnabled() {
            return consistencyGrpEnabled;
        }

        public void setConsistencyGrpEnabled(boolean consistencyGrpEnabled) {
            this.consistencyGrpEnabled = consistencyGrpEnabled;
        }

        public boolean isSkipFCtargets() {
            return skipFCtargets;
        }

        public void setSkipFCtargets(boolean skipFCtargets) {
            this.skipFCtargets = skipFCtargets;
        }

        public boolean isSkipGCMVvols() {
            return skipGCMVvols;
        }

        public void setSkipGCMVvols(boolean skipGCMVvols) {
            this.skipGCMVvols = skipGCMVvols;
        }
    }
}
