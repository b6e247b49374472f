// Stand-in for the host server's framework (not part of this project's code): the description of one task a job queues.
package com.syncsort.dp.xsb.job;

import java.util.LinkedHashMap;
import java.util.Map;

public class JobTaskParameters {

    private Long jobsessionId;
    private String taskType;
    private String taskName;
    private String resourceId;
    private int weight;
    private String taskExecutorType;
    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    public Long getJobsessionId() {
        return jobsessionId;
    }

    public void setJobsessionId(Long jobsessionId) {
        this.jobsessionId = jobsessionId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getTaskExecutorType() {
        return taskExecutorType;
    }

    public void setTaskExecutorType(String taskExecutorType) {
        this.taskExecutorType = taskExecutorType;
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return "JobTaskParameters[taskType=" + taskType + ", executorType=" + taskExecutorType + ", resourceId="
                + resourceId + ", parameters=" + parameters + "]";
    }
}
