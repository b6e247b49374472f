// Stand-in for the host server's framework (not part of this project's code): the end-of-task summary that a job lists in its log.
package com.syncsort.dp.xsb.serviceprovider.commons;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryTaskInfo {

    private final Long taskId;
    private final String taskType;
    private final long startTime;
    private volatile Long endTime;
    private String nodeName;
    private String subPolicyName;
    private String subPolicyLabel;
    private XSBStatus executionResult;
    private List<AdditionalInfo> additionalInfo = new ArrayList<AdditionalInfo>();

    public SummaryTaskInfo(Long taskId, String taskType) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.startTime = System.currentTimeMillis();
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public long getStartTime() {
        return startTime;
    }

    /** Milliseconds from creation until the result was set (or until now while running). */
    public long getElapsedTime() {
        long end = endTime != null ? endTime : System.currentTimeMillis();
        return end - startTime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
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

    public XSBStatus getExecutionResult() {
        return executionResult;
    }

    /** Setting the result marks the end of the task for the elapsed time. */
    public void setExecutionResult(XSBStatus executionResult) {
        this.executionResult = executionResult;
        this.endTime = System.currentTimeMillis();
    }

    /** Never null. */
    public List<AdditionalInfo> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<AdditionalInfo> additionalInfo) {
        this.additionalInfo = additionalInfo == null ? new ArrayList<AdditionalInfo>() : additionalInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(taskType).append(" (task ").append(taskId).append(")");
        if (nodeName != null) {
            sb.append(" node=").append(nodeName);
        }
        if (subPolicyLabel != null) {
            sb.append(" subpolicy=").append(subPolicyLabel);
        }
        sb.append(" result=").append(executionResult);
        for (AdditionalInfo info : additionalInfo) {
            if (!info.getFailedObjects().isEmpty()) {
                sb.append(" failed ").append(info.getType()).append("=").append(info.getFailedObjects().keySet());
            }
            if (!info.getPartiallySuccessfulObjects().isEmpty()) {
                sb.append(" partial ").append(info.getType()).append("=")
                        .append(info.getPartiallySuccessfulObjects().keySet());
            }
        }
        return sb.toString();
    }

    /** Objects a task failed on or only partly succeeded on (name to message). */
    public static class AdditionalInfo {

        private String type;
        private Map<String, String> failedObjects = new HashMap<String, String>();
        private Map<String, String> partiallySuccessfulObjects = new HashMap<String, String>();

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /** Never null. */
        public Map<String, String> getFailedObjects() {
            return failedObjects;
        }

        public void setFailedObjects(Map<String, String> failedObjects) {
            this.failedObjects = failedObjects == null ? new HashMap<String, String>() : failedObjects;
        }

        /** Never null. */
        public Map<String, String> getPartiallySuccessfulObjects() {
            return partiallySuccessfulObjects;
        }

        public void setPartiallySuccessfulObjects(Map<String, String> partiallySuccessfulObjects) {
            this.partiallySuccessfulObjects = partiallySuccessfulObjects == null ? new HashMap<String, String>()
                    : partiallySuccessfulObjects;
        }
    }
}
