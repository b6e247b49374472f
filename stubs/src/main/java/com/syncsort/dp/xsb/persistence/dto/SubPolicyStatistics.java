// Stand-in for the host server's framework (not part of this project's code): one entry of a
// protection job's statistics: a sub-policy and the status it reached.
package com.syncsort.dp.xsb.persistence.dto;

import java.io.Serializable;

public class SubPolicyStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subPolicyName;
    private String subPolicyType;
    private String status;

    public String getSubPolicyName() {
        return subPolicyName;
    }

    public void setSubPolicyName(String subPolicyName) {
        this.subPolicyName = subPolicyName;
    }

    public String getSubPolicyType() {
        return subPolicyType;
    }

    public void setSubPolicyType(String subPolicyType) {
        this.subPolicyType = subPolicyType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
