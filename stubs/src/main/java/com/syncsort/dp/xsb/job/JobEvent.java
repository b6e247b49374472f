// Stand-in for the host server's framework (not part of this project's code): a policy/job life-cycle event (CREATE, CREATED, UPDATE, DELETE) sent to a job executor.
package com.syncsort.dp.xsb.job;

import com.syncsort.dp.xsb.persistence.dto.EndeavourJobDTO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;

public class JobEvent {

    private String event;
    private EndeavourPolicyDTO policy;
    private EndeavourJobDTO job;
    private String sessionId;
    private String jobUrl;

    public JobEvent() {
    }

    public JobEvent(String event, EndeavourPolicyDTO policy, EndeavourJobDTO job, String sessionId) {
        this.event = event;
        this.policy = policy;
        this.job = job;
        this.sessionId = sessionId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public EndeavourPolicyDTO getPolicy() {
        return policy;
    }

    public void setPolicy(EndeavourPolicyDTO policy) {
        this.policy = policy;
    }

    public EndeavourJobDTO getJob() {
        return job;
    }

    public void setJob(EndeavourJobDTO job) {
        this.job = job;
    }

    /** The host login session (id) on whose behalf the event is handled. */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getJobUrl() {
        return jobUrl;
    }

    public void setJobUrl(String jobUrl) {
        this.jobUrl = jobUrl;
    }
}
