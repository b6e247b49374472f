// Stand-in for the host server's framework (not part of this project's code): the standard job-log lines (start, options, resolution, tasks, totals, end) of a job.
package com.syncsort.dp.xsb.serviceprovider.commons;

import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.utility.TimeConversionUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

public final class CommonJobLogs {

    private CommonJobLogs() {
    }

    public static void jobLogStart(Logger logger, EnumMessageSource messageSource, Long sessionId, String policyName) {
        LogUtil.jobLog(logger, "Starting job for policy " + policyName + ". id -> " + sessionId);
    }

    public static void jobLogCopyRightInfo(Logger logger, Long sessionId, String policyName, Long policyId) {
        LogUtil.jobLog(logger, "Starting job for policy " + policyName + " (policy id " + policyId + "). id -> " + sessionId);
    }

    public static void jobLogCopyRightInfo(Logger logger, Long sessionId, String policyName) {
        LogUtil.jobLog(logger, "Starting job for policy " + policyName + ". id -> " + sessionId);
    }

    /** Lists the policy options, sorted by name; names in hiddenOptions are left out. */
    public static void jobLogListPolicyOptions(Logger logger, Long sessionId, Map<String, Object> options,
            String policyDisplayName, List<String> hiddenOptions) {
        if (options == null || options.isEmpty()) {
            LogUtil.jobLog(logger, "Options of policy " + policyDisplayName + ": none");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(options).entrySet()) {
            if (hiddenOptions != null && hiddenOptions.contains(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        LogUtil.jobLog(logger, "Options of policy " + policyDisplayName + ": " + sb);
    }

    public static void jobLogStartPolicyResolution(Logger logger, Long sessionId, Long taskId, int sourceCount) {
        LogUtil.jobLog(logger, "Resolving policy definition (task " + taskId + "): " + sourceCount + " source(s)");
    }

    public static void jobLogEndPolicyResolution(Logger logger, Long sessionId, SummaryTaskInfo sti) {
        LogUtil.jobLog(logger, "Policy definition resolved (task " + sti.getTaskId() + ") in "
                + TimeConversionUtil.convertTime(sti.getElapsedTime()) + ": " + sti.getExecutionResult());
        logFailures(logger, sti);
    }

    public static void jobLogStartMaintTask(Logger logger, String taskType, Long taskId) {
        LogUtil.jobLog(logger, "Starting maintenance task " + taskType + " (task " + taskId + ")");
    }

    public static void jobLogEndMaintTask(Logger logger, SummaryTaskInfo sti) {
        LogUtil.jobLog(logger, "Maintenance task " + sti.getTaskType() + " (task " + sti.getTaskId() + ") ended in "
                + TimeConversionUtil.convertTime(sti.getElapsedTime()) + ": " + sti.getExecutionResult());
    }

    public static void jobLogTotalCatalogStats(Logger logger, Long sessionId, JobCatalogStats stats) {
        if (stats == null) {
            return;
        }
        LogUtil.jobLog(logger, "Catalog totals: objects " + (long) stats.getObjectTotalCount() + ", API time "
                + stats.getApiTotalTime() + " ms, persist time " + stats.getPersistTotalTime() + " ms");
    }

    /** Writes one line per task summary, then the job result and its duration. */
    public static void jobLogEnd(Logger logger, Long sessionId, Long startTime, String policyName, List<?> summaries,
            String status) {
        if (summaries != null) {
            synchronized (summaries) {
                for (Object summary : summaries) {
                    LogUtil.jobLog(logger, "Summary: " + summary);
                }
            }
        }
        long elapsed = startTime == null ? 0L : System.currentTimeMillis() - startTime;
        LogUtil.jobLog(logger, "Job of policy " + policyName + " (id " + sessionId + ") ended: " + status + " in "
                + TimeConversionUtil.convertTime(elapsed));
    }

    private static void logFailures(Logger logger, SummaryTaskInfo sti) {
        for (SummaryTaskInfo.AdditionalInfo info : sti.getAdditionalInfo()) {
            for (Map.Entry<String, String> failed : info.getFailedObjects().entrySet()) {
                LogUtil.jobLogWarn(logger, "Failed " + info.getType() + ": " + failed.getKey() + " - " + failed.getValue());
            }
        }
    }
}
