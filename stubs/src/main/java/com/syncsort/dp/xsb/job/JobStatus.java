// Stand-in for the host server's framework (not part of this project's code): a job status answer to an inquiry.
package com.syncsort.dp.xsb.job;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;

public class JobStatus {

    private Long jobsessionId;
    private XSBStatus status;

    public Long getJobsessionId() {
        return jobsessionId;
    }

    public void setJobsessionId(Long jobsessionId) {
        this.jobsessionId = jobsessionId;
    }

    public XSBStatus getStatus() {
        return status;
    }

    public void setStatus(XSBStatus status) {
        this.status = status;
    }
}
