// Stand-in for the host server's framework (not part of this project's code): the state of one task of a job session.
package com.syncsort.dp.xsb.job;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskContext {

    private Long taskId;
    private JobTaskParameters parameters;
    private JobsessionContext jobsessionContext;
    private volatile String stepExecutorType;
    private final Map<String, Object> properties = Collections.synchronizedMap(new HashMap<String, Object>());
    private volatile ExecutionResult lastUpdate;
    private final List<ExecutionResult> updates = Collections.synchronizedList(new ArrayList<ExecutionResult>());

    public TaskContext() {
    }

    public TaskContext(Long taskId, JobTaskParameters parameters, JobsessionContext jobsessionContext) {
        this.taskId = taskId;
        this.parameters = parameters;
        this.jobsessionContext = jobsessionContext;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    /** The session of the owning job; falls back to the id in the task parameters. */
    public Long getSessionId() {
        if (jobsessionContext != null && jobsessionContext.getSessionId() != null) {
            return jobsessionContext.getSessionId();
        }
        return parameters == null ? null : parameters.getJobsessionId();
    }

    public JobTaskParameters getParameters() {
        return parameters;
    }

    public void setParameters(JobTaskParameters parameters) {
        this.parameters = parameters;
    }

    public JobsessionContext getJobsessionContext() {
        return jobsessionContext;
    }

    public void setJobsessionContext(JobsessionContext jobsessionContext) {
        this.jobsessionContext = jobsessionContext;
    }

    public String getStepExecutorType() {
        return stepExecutorType;
    }

    public void setStepExecutorType(String stepExecutorType) {
        this.stepExecutorType = stepExecutorType;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * Records a progress/status report. The executors keep changing the result object they pass,
     * so a copy is kept.
     */
    public void update(ExecutionResult result) {
        if (result == null) {
            return;
        }
        ExecutionResult copy = new ExecutionResult(result);
        lastUpdate = copy;
        updates.add(copy);
    }

    public ExecutionResult getLastUpdate() {
        return lastUpdate;
    }

    public List<ExecutionResult> getUpdates() {
        synchronized (updates) {
            return new ArrayList<ExecutionResult>(updates);
        }
    }
}
