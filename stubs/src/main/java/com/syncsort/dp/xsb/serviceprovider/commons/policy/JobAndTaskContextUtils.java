// Stand-in for the host server's framework (not part of this project's code): stop/cancel flags, task summaries and the script tasks around a protection job.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.serviceprovider.commons.SummaryTaskInfo;

import java.util.ArrayList;
import java.util.List;

public final class JobAndTaskContextUtils {

    /** Session property: a user asked to stop (cancel) the job; tasks finish what they hold and end. */
    public static final String JOB_CANCEL_REQUESTED = "JOB_CANCEL_REQUESTED";
    /** Session property: the job is being cancelled hard (aborted). */
    public static final String JOB_STOP_REQUESTED = "JOB_STOP_REQUESTED";
    /** Task property holding the task's own summary. */
    public static final String TASK_SUMMARY_INFO = "TASK_SUMMARY_INFO";
    /** Session property listing every task summary, read by the job-end log. */
    public static final String SUMMARY_TASK_INFO = "SUMMARY_TASK_INFO";

    private JobAndTaskContextUtils() {
    }

    public static boolean isJobCancelRequested(TaskContext taskContext) {
        return taskContext != null && isSet(taskContext.getJobsessionContext(), JOB_CANCEL_REQUESTED);
    }

    public static void setJobCancelRequested(TaskContext taskContext) {
        if (taskContext != null && taskContext.getJobsessionContext() != null) {
            taskContext.getJobsessionContext().setProperty(JOB_CANCEL_REQUESTED, Boolean.TRUE);
        }
    }

    public static void reSetJobCancelRequest(JobsessionContext jobContext) {
        if (jobContext != null) {
            jobContext.setProperty(JOB_CANCEL_REQUESTED, Boolean.FALSE);
            jobContext.setProperty(JOB_STOP_REQUESTED, Boolean.FALSE);
        }
    }

    public static boolean isJobStopRequested(TaskContext taskContext) {
        return taskContext != null && isSet(taskContext.getJobsessionContext(), JOB_STOP_REQUESTED);
    }

    public static void setJobStopRequested(TaskContext taskContext) {
        if (taskContext != null && taskContext.getJobsessionContext() != null) {
            taskContext.getJobsessionContext().setProperty(JOB_STOP_REQUESTED, Boolean.TRUE);
        }
    }

    private static boolean isSet(JobsessionContext ctx, String flag) {
        return ctx != null && Boolean.TRUE.equals(ctx.getProperty(flag));
    }

    /** Keeps the summary on the task and appends it to the session's SUMMARY_TASK_INFO list. */
    public static void addSummaryTaskInfo(TaskContext taskContext, SummaryTaskInfo sti) {
        taskContext.setProperty(TASK_SUMMARY_INFO, sti);
        if (taskContext.getJobsessionContext() != null) {
            taskContext.getJobsessionContext().addPropertyToList(SUMMARY_TASK_INFO, sti);
        }
    }

    public static SummaryTaskInfo getSummaryTaskInfo(TaskContext taskContext) {
        return taskContext == null ? null : (SummaryTaskInfo) taskContext.getProperty(TASK_SUMMARY_INFO);
    }

    /**
     * Returns the first task of the job. The stand-in host runs no policy scripts, so this is the
     * given task itself.
     */
    public static JobTaskParameters addPreScriptJobTask(JobsessionContext jobContext, JobTaskParameters firstTask) {
        return firstTask;
    }

    /**
     * Returns the tasks to queue after resolution. The stand-in host runs no pre/post snapshot
     * scripts, so no PRE_AND_POST_SNAP_TASK is added and the list is returned as given.
     */
    public static List<JobTaskParameters> addPreAndPostSnapJobTask(JobsessionContext jobContext,
            List<JobTaskParameters> tasks) {
        return tasks == null ? new ArrayList<JobTaskParameters>() : tasks;
    }

    /** Tasks to run after all others; none, as the stand-in host runs no post-job scripts. */
    public static List<JobTaskParameters> addPostScriptJobTask(JobsessionContext jobContext) {
        return new ArrayList<JobTaskParameters>();
    }
}
