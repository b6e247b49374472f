/*
 * Holds a safeguarded policy's id, volume group count and external flag as a mutable bean with
 * plain accessors.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2SafeguardedPolicy extends DTOProviderBase {

    /*
     * id <--ibmSvc2SafeguardedPolicyId
     */
    private String ibmSvc2SafeguardedPolicyId;
    /**
     * volume_group_count <-- volumeGroupCount
     */
    private Integer volumeGroupCount;
    /**
     * external <-- external
     */
    private String external;

    /**
     * This public constant holds the text "yes" for the external field. That field is a String
     * rather than a Boolean, so any other text or null is stored exactly as given.
     */
    public static final String IBMSP_EXTERNAL_VALUE = "yes";

    public String getIbmSvc2SafeguardedPolicyId() {
        return ibmSvc2SafeguardedPolicyId;
    }

    public void setIbmSvc2SafeguardedPolicyId(String ibmSvc2SafeguardedPolicyId) {
        this.ibmSvc2SafeguardedPolicyId = ibmSvc2SafeguardedPolicyId;
    }

    /**
     * A null count means it was never set, and unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getVolumeGroupCount() {
        return volumeGroupCount;
    }

    public void setVolumeGroupCount(Integer volumeGroupCount) {
        this.volumeGroupCount = volumeGroupCount;
    }

    public String getExternal() {
        return external;
    }

    public void setExternal(String external) {
        this.external = external;
    }

}
