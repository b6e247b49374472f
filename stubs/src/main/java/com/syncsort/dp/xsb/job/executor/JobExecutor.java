// Stand-in for the host server's framework (not part of this project's code): the job-level executor a plug-in provides; the host's job runner drives it.
package com.syncsort.dp.xsb.job.executor;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.job.JobOptions;
import com.syncsort.dp.xsb.job.JobStats;
import com.syncsort.dp.xsb.job.JobStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface JobExecutor {

    /** Plans the run and returns its first task. */
    JobTaskParameters createJobTaskParameters(JobsessionContext jobContext);

    ExecutionResult beforeExecution(JobsessionContext jobContext);

    ExecutionResult resumeExecution(JobsessionContext jobContext);

    JobsessionContext getJobsessionContext();

    /** Policy life-cycle events: CREATE, CREATED, UPDATE, DELETE. */
    void notify(JobEvent event);

    JobStatus inquiry(Long jobsessionId);

    JobStats getJobStatistics(JobsessionContext jobContext);

    ExecutionResult afterExecution(XSBStatus status);

    JobOptions getJobOptions();

    /** Extra tasks for a named job action (e.g. "JobPostProcessingAction"); null when none. */
    List<JobTaskParameters> createJobTasks(String actionName, int existingTaskCount);

    /**
     * Parameters of the start action, built from the eligible storage workflows (id to name). By
     * default the action takes one parameter "actionname" whose allowed values are the workflow ids.
     */
    default Map<String, Object> getJobActionParameters(Map<String, String> wfs) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (wfs != null && !wfs.isEmpty()) {
            parameters.put("actionname", new java.util.ArrayList<String>(wfs.keySet()));
        }
        return parameters;
    }
}
