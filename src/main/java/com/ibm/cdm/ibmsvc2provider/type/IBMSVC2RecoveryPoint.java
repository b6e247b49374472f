/*
 * Carries a recovery point's policy details for JSON mapping with Jackson. Unknown incoming
 * properties are skipped, and the volume snapshots link is kept on the object but left out of JSON
 * in both directions.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * With ignoreUnknown set, JSON that holds properties matching no field or setter still
 * deserializes instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2RecoveryPoint extends DTOProviderBase {

    /**
     * policyName <- policy_name
     */
    private String policyName;
    /**
     * policyId <- policy_id
     */
    private Long policyId;
    /**
     * policyType <- policy_type
     */
    private String policyType;
    /**
     * protectionTime <- protection time
     */
    private Long protectionTime;

    /**
     * vSphereURL <- vSphere URL
     */
    private String vSphereURL;

    /**
     * subPolicyName <- subpolicy_name
     */
    private String subPolicyName;

    /**
     * The field name here is spelled differently from the accessor names below, so Jackson treats
     * them as two properties. The ignore marks on the field and on both accessors keep each of
     * them out of JSON.
     */
    @JsonIgnore
    private String ibmsvc2VolumeSnapsotsLink;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public Long getPolicyId() {
        return policyId;
    }

    public void setPolicyId(Long policyId) {
        this.policyId = policyId;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public Long getProtectionTime() {
        return protectionTime;
    }

    public void setProtectionTime(Long protectionTime) {
        this.protectionTime = protectionTime;
    }

    /**
     * The lower-case v after get keeps the bean property name as vSphereURL, so it matches the
     * field.
     */
    public String getvSphereURL() {
        return vSphereURL;
    }

    public void setvSphereURL(String vSphereURL) {
        this.vSphereURL = vSphereURL;
    }

    public String getSubPolicyName() {
        return subPolicyName;
    }

    public void setSubPolicyName(String subPolicyName) {
        this.subPolicyName = subPolicyName;
    }

    @JsonIgnore
    public String getIbmsvc2VolumeSnapshotsLink() {
        return ibmsvc2VolumeSnapsotsLink;
    }

    @JsonIgnore
    public void setIbmsvc2VolumeSnapshotsLink(String ibmsvc2VolumeSnapsotsLink) {
        this.ibmsvc2VolumeSnapsotsLink = ibmsvc2VolumeSnapsotsLink;
    }

}
