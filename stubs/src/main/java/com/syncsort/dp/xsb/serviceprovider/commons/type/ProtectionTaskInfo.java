// Stand-in for the host server's framework (not part of this project's code): the catalog record of one protection task (sub-policy run on one node) and the volumes it protected.
package com.syncsort.dp.xsb.serviceprovider.commons.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;
import com.syncsort.dp.xsb.persistence.dto.SubPolicyStatus;

import java.util.ArrayList;
import java.util.List;

public class ProtectionTaskInfo extends DTOProviderBase {

    private static final long serialVersionUID = 1L;

    private Long policyId;
    private String policyName;
    private String subPolicyName;
    private String subPolicyLabel;
    private String subPolicyType;
    private String subPolicySubType;
    private long protectionTime;
    private String parentSubPolicyName;
    private String parentSubPolicyType;
    private String status;
    private List<String> policyLabels;
    private SubPolicyStatus policyStatus;
    private List<VolumeInfo> protectedVolumes = new ArrayList<VolumeInfo>();
    private String consistencyGroupId;
    private String consistencyGroupName;
    private boolean cgCreatedByEcx;

    public Long getPolicyId() {
        return policyId;
    }

    public void setPolicyId(Long policyId) {
        this.policyId = policyId;
    }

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

    public long getProtectionTime() {
        return protectionTime;
    }

    public void setProtectionTime(long protectionTime) {
        this.protectionTime = protectionTime;
    }

    public String getParentSubPolicyName() {
        return parentSubPolicyName;
    }

    public void setParentSubPolicyName(String parentSubPolicyName) {
        this.parentSubPolicyName = parentSubPolicyName;
    }

    public String getParentSubPolicyType() {
        return parentSubPolicyType;
    }

    public void setParentSubPolicyType(String parentSubPolicyType) {
        this.parentSubPolicyType = parentSubPolicyType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getPolicyLabels() {
        return policyLabels;
    }

    public void setPolicyLabels(List<String> policyLabels) {
        this.policyLabels = policyLabels;
    }

    public SubPolicyStatus getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(SubPolicyStatus policyStatus) {
        this.policyStatus = policyStatus;
    }

    /** Never null; callers add to it. */
    public List<VolumeInfo> getProtectedVolumes() {
        return protectedVolumes;
    }

    public void setProtectedVolumes(List<VolumeInfo> protectedVolumes) {
        this.protectedVolumes = protectedVolumes == null ? new ArrayList<VolumeInfo>() : protectedVolumes;
    }

    public String getConsistencyGroupId() {
        return consistencyGroupId;
    }

    public void setConsistencyGroupId(String consistencyGroupId) {
        this.consistencyGroupId = consistencyGroupId;
    }

    public String getConsistencyGroupName() {
        return consistencyGroupName;
    }

    public void setConsistencyGroupName(String consistencyGroupName) {
        this.consistencyGroupName = consistencyGroupName;
    }

    /** True when the job created the consistency group itself. */
    public boolean isCGCreatedByEcx() {
        return cgCreatedByEcx;
    }

    public void setCGCreatedByEcx(boolean cgCreatedByEcx) {
        this.cgCreatedByEcx = cgCreatedByEcx;
    }

    /** One protected volume. */
    public static class VolumeInfo implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String node;
        private String volumeName;
        private String volumePk;
        private Long protectionTime;
        private String snapShotName;

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getVolumeName() {
            return volumeName;
        }

        public void setVolumeName(String volumeName) {
            this.volumeName = volumeName;
        }

        public String getVolumePk() {
            return volumePk;
        }

        public void setVolumePk(String volumePk) {
            this.volumePk = volumePk;
        }

        public Long getProtectionTime() {
            return protectionTime;
        }

        public void setProtectionTime(Long protectionTime) {
            this.protectionTime = protectionTime;
        }

        public String getSnapShotName() {
            return snapShotName;
        }

        public void setSnapShotName(String snapShotName) {
            this.snapShotName = snapShotName;
        }
    }
}
