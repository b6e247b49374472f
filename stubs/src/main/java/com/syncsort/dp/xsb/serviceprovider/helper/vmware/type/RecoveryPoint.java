// Stand-in for the host server's framework (not part of this project's code): the catalog record of one recovery point (a protection run's snapshots).
package com.syncsort.dp.xsb.serviceprovider.helper.vmware.type;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class RecoveryPoint extends DTOProviderBase {

    private static final long serialVersionUID = 1L;

    private String policyName;
    private String policyType;
    private Long policyId;
    private String subPolicyName;
    private String subPolicyLabel;
    private long protectionTime;
    private IBMSVC2VolumeSnapshot[] ibmSvc2VolumeSnapshots;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public Long getPolicyId() {
        return policyId;
    }

    public void setPolicyId(Long policyId) {
        this.policyId = policyId;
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

    public long getProtectionTime() {
        return protectionTime;
    }

    public void setProtectionTime(long protectionTime) {
        this.protectionTime = protectionTime;
    }

    public IBMSVC2VolumeSnapshot[] getIbmSvc2VolumeSnapshots() {
        return ibmSvc2VolumeSnapshots;
    }

    public void setIbmSvc2VolumeSnapshots(IBMSVC2VolumeSnapshot[] ibmSvc2VolumeSnapshots) {
        this.ibmSvc2VolumeSnapshots = ibmSvc2VolumeSnapshots;
    }
}
