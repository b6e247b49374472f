// Stand-in for the host server's framework (not part of this project's code): reads a policy listing its sub-policies directly, and keeps the run state of its tasks (also as the sub-policy status of the task's record in the "recovery" catalog).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.persistence.dto.SubPolicyStatistics;
import com.syncsort.dp.xsb.persistence.dto.SubPolicyStatus;
import com.syncsort.dp.xsb.serviceprovider.commons.type.ProtectionTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LifeCyclePolicyHelper {

    private static final Logger logger = LoggerFactory.getLogger(LifeCyclePolicyHelper.class);

    /** Run state of every task started through startTask, by task key; shared by all helpers. */
    private static final Map<String, TaskState> TASKS = new ConcurrentHashMap<String, TaskState>();

    private final Map<String, Object> spec;
    private final PolicyJobInfo jobInfo;

    public LifeCyclePolicyHelper(Map<String, Object> spec, PolicyJobInfo jobInfo) {
        this.spec = spec == null ? new HashMap<String, Object>() : spec;
        this.jobInfo = jobInfo;
    }

    public PolicyJobInfo getJobInfo() {
        return jobInfo;
    }

    /** The spec's "subpolicy" list; empty when absent. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getSubPolicies() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Object list = spec.get("subpolicy");
        if (list instanceof List) {
            for (Object sp : (List<Object>) list) {
                if (sp instanceof Map) {
                    result.add((Map<String, Object>) sp);
                }
            }
        }
        return result;
    }

    /** Marks the task with the given key as running. */
    public void startTask(TaskContext taskContext, String taskKey) {
        TaskState state = new TaskState();
        state.sessionId = taskContext == null ? null : taskContext.getSessionId();
        state.startTime = System.currentTimeMillis();
        state.status = "RUNNING";
        TASKS.put(taskKey, state);
        setCatalogedStatus(taskContext, taskKey, state.status);
        logger.info("Task " + taskKey + " started (session " + state.sessionId + ")");
    }

    /** Marks the task with the given key as ended with the status and last error. */
    public void stopTask(TaskContext taskContext, XSBStatus status, String lastErrorMessage, String taskKey) {
        TaskState state = TASKS.get(taskKey);
        if (state == null) {
            state = new TaskState();
            state.sessionId = taskContext == null ? null : taskContext.getSessionId();
            TASKS.put(taskKey, state);
        }
        state.endTime = System.currentTimeMillis();
        state.status = status == null ? null : status.name();
        state.lastErrorMessage = lastErrorMessage;
        setCatalogedStatus(taskContext, taskKey, state.status);
        logger.info("Task " + taskKey + " ended: " + state.status
                + (lastErrorMessage == null ? "" : " (" + lastErrorMessage + ")"));
    }

    /**
     * Sets the sub-policy status of the task records (primary key = task key) that the job's
     * catalog provider ("catalogProvider" of the job session) holds.
     */
    private static void setCatalogedStatus(TaskContext taskContext, String taskKey, String status) {
        Object catalog = taskContext == null || taskContext.getJobsessionContext() == null ? null
                : taskContext.getJobsessionContext().getProperty("catalogProvider");
        if (!(catalog instanceof ProtectionCatalogProviderContext)) {
            return;
        }
        ProtectionCatalogProviderContext records = (ProtectionCatalogProviderContext) catalog;
        String all = XSBFilterCriteria.CollectionCriteria.BASEANDVERSION.name();
        for (ProtectionTaskInfo task : records.query(new ProtectionTaskInfo(),
                ApiFilterUtils.getFilterString(ApiFilterUtils.getFilterSpec("pk", "=", taskKey)), null, 0, 0, all)) {
            SubPolicyStatus policyStatus = task.getPolicyStatus() == null ? new SubPolicyStatus() : task.getPolicyStatus();
            policyStatus.setCurrentStatus(status);
            task.setPolicyStatus(policyStatus);
            records.getCatalogProvider().save(task, all);
        }
    }

    /** The run state recorded for a task key, or null. */
    public static TaskState getTaskState(String taskKey) {
        return TASKS.get(taskKey);
    }

    /** Per sub-policy: name, type and the status of its latest cataloged task of the job. */
    public List<SubPolicyStatistics> getSubPolicyStatistics(String jobId, ProtectionCatalogProviderContext catalog) {
        List<SubPolicyStatistics> result = new ArrayList<SubPolicyStatistics>();
        for (Map<String, Object> sp : getSubPolicies()) {
            SubPolicyStatistics stats = new SubPolicyStatistics();
            stats.setSubPolicyName(sp.get("name") == null ? null : sp.get("name").toString());
            stats.setSubPolicyType(sp.get("type") == null ? null : sp.get("type").toString());
            if (catalog != null && jobId != null) {
                ProtectionTaskInfo latest = catalog.getLatestProtectionTaskInstance(jobId, stats.getSubPolicyName(), null, null);
                stats.setStatus(latest == null ? null : latest.getStatus());
            }
            result.add(stats);
        }
        return result;
    }

    /** Start/end time, status name and last error of one task. */
    public static class TaskState {
        private Long sessionId;
        private long startTime;
        private long endTime;
        private String status;
        private String lastErrorMessage;

        public Long getSessionId() {
            return sessionId;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }

        public String getLastErrorMessage() {
            return lastErrorMessage;
        }
    }
}
