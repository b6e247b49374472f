// Stand-in for the host server's framework (not part of this project's code): the protection data a
// cataloged object carries: policy and sub-policy, protection time, recovery point, snapshot names
// and labels, the primary volume of an associated copy, replication source, last error.
package com.syncsort.dp.xsb.persistence.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The primary volume a copy was taken from. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VolumeInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String primaryKey;
        private String nodeName;
        private String providerNodeId;
        private String siteId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrimaryKey() {
            return primaryKey;
        }

        public void setPrimaryKey(String primaryKey) {
            this.primaryKey = primaryKey;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getProviderNodeId() {
            return providerNodeId;
        }

        public void setProviderNodeId(String providerNodeId) {
            this.providerNodeId = providerNodeId;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }
    }

    private String policyName;
    private String subPolicyName;
    private String subPolicyLabel;
    private String subPolicyType;
    private String subPolicySubType;
    private Long protectionTime;
    private String recoveryPoint;
    private String snapShotName;
    private List<String> snapLabels;
    private String[] snapshotIds;
    private boolean primary;
    private VolumeInfo primaryVolumeInfo;
    private ReplicationInfo replicationInfo;
    private String lastErrorMessage;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getSubPolicyName() {
        return subPolicyName;
    }

    public void setSubPolicyName(String subPolicyName) {
        this.subPolicyName = subPolicyName;
    }

    public String getSubPolicyLabel() {
        return subPolicyLabel;
    }

    public void setSubPolicyLabel(String subPolicyLabel) {
        this.subPolicyLabel = subPolicyLabel;
    }

    public String getSubPolicyType() {
        return subPolicyType;
    }

    public void setSubPolicyType(String subPolicyType) {
        this.subPolicyType = subPolicyType;
    }

    public String getSubPolicySubType() {
        return subPolicySubType;
    }

    public void setSubPolicySubType(String subPolicySubType) {
        this.subPolicySubType = subPolicySubType;
    }

    public Long getProtectionTime() {
        return protectionTime;
    }

    public void setProtectionTime(Long protectionTime) {
        this.protectionTime = protectionTime;
    }

    public String getRecoveryPoint() {
        return recoveryPoint;
    }

    public void setRecoveryPoint(String recoveryPoint) {
        this.recoveryPoint = recoveryPoint;
    }

    public String getSnapShotName() {
        return snapShotName;
    }

    public void setSnapShotName(String snapShotName) {
        this.snapShotName = snapShotName;
    }

    public List<String> getSnapLabels() {
        return snapLabels;
    }

    public void setSnapLabels(List<String> snapLabels) {
        this.snapLabels = snapLabels;
    }

    public String[] getSnapshotIds() {
        return snapshotIds;
    }

    public void setSnapshotIds(String[] snapshotIds) {
        this.snapshotIds = snapshotIds;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public VolumeInfo getPrimaryVolumeInfo() {
        return primaryVolumeInfo;
    }

    public void setPrimaryVolumeInfo(VolumeInfo primaryVolumeInfo) {
        this.primaryVolumeInfo = primaryVolumeInfo;
    }

    public ReplicationInfo getReplicationInfo() {
        return replicationInfo;
    }

    public void setReplicationInfo(ReplicationInfo replicationInfo) {
        this.replicationInfo = replicationInfo;
    }

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void setLastErrorMessage(String lastErrorMessage) {
        this.lastErrorMessage = lastErrorMessage;
    }
}
