package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.messages.Messages;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.commons.utility.TimeConversionUtil;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.TaskExecutor;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.serviceprovider.commons.CommonJobLogs;
import com.syncsort.dp.xsb.serviceprovider.commons.SummaryTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Responsible for execution of the tasks defined by the policy.
 *
 * Sets up ChunkExecutor objects for each sub-task, depending on the type of task being executed.
 */
@Component(value = IBM2ServiceProviderConstants.TASK_EXECUTOR_BEAN_NAME)
@Scope(value = BeanDefinition.SCOPE_PROTOTYPE)
public class IBM2TaskExecutor implements TaskExecutor {

    /** Static reference to the logging facility */
    private static final Logger logger = LoggerFactory.getLogger(IBM2TaskExecutor.class);

    /** Task type identifier */
    private final String taskType;

    /** Task context */
    private TaskContext taskContext;

    /** Summary object */
    private SummaryTaskInfo sti;

    /** Name of the source node being processed */
    private String sourceNode;

    @Autowired
    private EnumMessageSource messageSource;

    /**
     * IBMTaskExecutor - Constructor
     *
     * @param taskType
     *            The task type.
     */
    private IBM2TaskExecutor(String taskType) {
        // The bean is built through getBean(name, args), which passes the task type to this
        // private constructor. Prototype scope gives one instance per task.
        this.taskType = taskType;
    }

    /**
     * Perform actions before execution of the task.
     *
     * Fill out the IBMTaskInfo object and set up the chunk executor used for processing each task.
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.TaskExecutor#beforeExecution(com.syncsort.dp.xsb.job.TaskContext)
     */
    @Override
    public ExecutionResult beforeExecution(TaskContext taskContext) {
        this.taskContext = taskContext;

        // This is created before any early return, because afterExecution uses sti for every task
        // type, including maintenance.
        this.sti = new SummaryTaskInfo(taskContext.getTaskId(), taskContext.getParameters().getTaskType());

        ExecutionResult result = new ExecutionResult();
        result.setResults(IBM2ServiceProviderConstants.POLICY_STATUS_STARTED);

        /*
         * Determine the type of the task, and set up the chunk executor related to the task
         */
        if (this.taskType.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_RESOLVE)) {
            taskContext.setStepExecutorType(IBM2ServiceProviderConstants.CHUNK_TYPE_RESOLVE);
        } else if (this.taskType.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_CATALOG)) {
            taskContext.setStepExecutorType(IBM2ServiceProviderConstants.CHUNK_TYPE_CATALOG);
        } else if (this.taskType.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_MAINTENANCE)) {
            /*
             * Maintenance tasks need no policy details, so don't go any further.
             */
            taskContext.setStepExecutorType(IBM2ServiceProviderConstants.CHUNK_TYPE_MAINTENANCE);
            // Maintenance tasks return here, so no IBM2_TASK_INFO property is set and sourceNode
            // stays null.
            CommonJobLogs.jobLogStartMaintTask(logger, taskContext.getParameters().getTaskType(), taskContext.getTaskId());
            return result;
        }

        IBM2TaskInfo iBMTaskInfo = new IBM2TaskInfo();

        /*
         * Retrieve the policy attached to the job
         */
        EndeavourPolicyDTO policyDTO = taskContext.getJobsessionContext().getPolicySnapshot();
        iBMTaskInfo.setPolicyId(policyDTO.getId());

        Long sessionID = taskContext.getSessionId();
        iBMTaskInfo.setSessionId(sessionID);

        /*
         * Retrieve the data that we're interested in (sources and options)
         */
        Map<String, Object> policySpec = policyDTO.getSpec();

        // If the spec has no "source" entry, sources is null and sources.size() or sources.get()
        // throws NullPointerException.
        List sources = (List) policySpec.get(IBM2ServiceProviderConstants.POLICY_DEF_SOURCES);
        // A missing "option" entry leaves options null; it is stored as-is, and the timeout check
        // below allows for null.
        Map<String, Object> options = (Map<String, Object>) policySpec.get(IBM2ServiceProviderConstants.POLICY_DEF_OPTIONS);
        iBMTaskInfo.setOptions(options);

        /*
         * Resolve policy means it doesn't matter what type of nodes are in here - we only want to find how many sources
         * there are. If it is NOT a resolve operation...
         */
        if (this.taskType.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_RESOLVE)) {
            /* Log and set up job information in basic status message */
            CommonJobLogs.jobLogStartPolicyResolution(logger, taskContext.getSessionId(), taskContext.getTaskId(), sources.size());

            /*
             * Set the number of sub-jobs, one per source.
             */
            iBMTaskInfo.setSubJobsCount(sources.size());
        } else if (this.taskType.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_CATALOG)) {

            // The resolve chunk sets this index. It is unboxed for List.get(int), so a missing
            // parameter throws NullPointerException.
            Integer jobIndex = (Integer) taskContext.getParameters().getParameter(IBM2ServiceProviderConstants.PRAMETER_JOB_INDEX);

            Map<String, Object> source = (Map<String, Object>) sources.get(jobIndex);

            String sourceNodeURI = (String) source.get(IBM2ServiceProviderConstants.SOURCE_SPEC_NODE_URI);
            this.sourceNode = (String) source.get(IBM2ServiceProviderConstants.SOURCE_SPEC_NODE_NAME);
            this.sti.setNodeName(this.sourceNode);

            /* Show a message showing the node being processed */
            LogUtil.jobLog(logger,
                    this.messageSource.getMessage(XSBEnv.getLogLocale(), Messages.START_POLICY_TASK, new Object[] { this.sourceNode, taskContext.getTaskId() })
                    );

            /* Set the source node URI, based on the current job index */
            iBMTaskInfo.setSourceNodeURI(sourceNodeURI);

            /* Set the timeout value */
            if ((options != null) && (options.get(IBM2ServiceProviderConstants.POLICY_DEF_TIMEOUT) != null)) {
                // toString accepts both numeric and string values; for example, 30 or "30" gives
                // 30.
                Object objTimeout = options.get(IBM2ServiceProviderConstants.POLICY_DEF_TIMEOUT);
                // A blank or whitespace-only value leaves connectionTimeout null. A non-numeric
                // value throws NumberFormatException.
                if (objTimeout.toString().trim().length() > 0) {
                    iBMTaskInfo.setConnectionTimeout(Integer.parseInt(objTimeout.toString()));
                }
            }

            // The "server" property carries the source node name back in the execution result.
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put(IBM2ServiceProviderConstants.TASK_PROPERTY_SERVER, this.sourceNode);
            result.setProperties(properties);
        }

        // The resolve and catalog chunk executors read this under the same key in their
        // beforeExecution.
        this.taskContext.setProperty(IBM2ServiceProviderConstants.IBM2_TASK_INFO, iBMTaskInfo);

        return result;
    }

    /**
     * Return task context
     *
     * @return task context
     */
    public TaskContext getTaskContext() {
        return this.taskContext;
    }

    /**
     * Post-processing for tasks. Basically this is to check if a task has been stopped or cancelled, and update the
     * result status appropriately.
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.TaskExecutor#afterExecution(XSBStatus)
     */
    @Override
    public ExecutionResult afterExecution(XSBStatus status) {

        // A null status is recorded as UNKNOWN, so sti and the result never hold null.
        status = (status == null) ? XSBStatus.UNKNOWN : status;
        ExecutionResult result = new ExecutionResult();
        result.setResults(status);
        this.sti.setExecutionResult(status);

        // A failure to record the summary is only logged and does not change the task outcome.
        try {
            this.taskContext.getJobsessionContext().addPropertyToList("SUMMARY_TASK_INFO", this.sti);
        } catch (Exception e) {
            // Avoid introducing SummaryTaskInfo bug to normal flow
            logger.warn("IBMTaskExecutor SummaryTaskInfo update failed: " + e.getLocalizedMessage());
        }

        // A cancel request takes precedence over a partial status.
        if (JobAndTaskContextUtils.isJobCancelRequested(this.taskContext)) {
            /* Cancel was request, overrides all others */
            this.sti.setExecutionResult(XSBStatus.STOPPED);
            result.setStatus(XSBStatus.STOPPED);
            result.setResults(IBM2ServiceProviderConstants.POLICY_STATUS_STOPPED);
        } else {
            /* If no cancel or stop requested, check for any partial status set in the tasks thread */
            Object objPartial = this.taskContext.getProperty(IBM2ServiceProviderConstants.TASK_STATUS_PARTIAL);
            // Only a Boolean true marks the task partial; any other value or type is ignored.
            if ((objPartial != null) && (objPartial instanceof Boolean) && ((Boolean) objPartial).booleanValue()) {
                /* Processing completed with partial success */
                this.sti.setExecutionResult(XSBStatus.PARTIAL);
                result.setStatus(XSBStatus.PARTIAL); // Final state is PARTIAL
            }
        }

        if (this.taskType.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_MAINTENANCE)) {
            // MaintenanceChunkExecutor writes this property; when present it replaces the status
            // set above, including STOPPED.
            Object objStatus = this.taskContext.getProperty("CLEANUP_TASK_STATUS");
            if ((objStatus != null) && objStatus instanceof XSBStatus) {
                result.setStatus((XSBStatus) objStatus);
                this.sti.setExecutionResult(result.getStatus());
            }
            CommonJobLogs.jobLogEndMaintTask(logger, this.sti);
        }

        /* Log and set up this task's status in basic status message */
        else if (this.taskType.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_RESOLVE)) {
            CommonJobLogs.jobLogEndPolicyResolution(logger, this.taskContext.getSessionId(), this.sti);
        } else {
            // This converts the summary's elapsed time for the end-of-task log message of catalog
            // tasks.
            String timeCompletion = TimeConversionUtil.convertTime(this.sti.getElapsedTime());
            LogUtil.jobLog(logger,
                    this.messageSource.getMessage(XSBEnv.getLogLocale(), Messages.END_POLICY_TASK,
                            new Object[] { this.sti.getNodeName(), timeCompletion, this.sti.getExecutionResult().toString(), this.taskContext.getTaskId() }));
        }

        return result;
    }

    /**
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.TaskExecutor#stop(java.util.Map)
     */
    @Override
    public void stop(Map<String, Object> params) {
        // sourceNode is set only for catalog tasks, so for resolve and maintenance tasks the
        // message receives null.
        String message = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.TASK_STOP_REQUESTED, new Object[] { this.sourceNode });
        logger.info(message);
        // This sets the flag checked by afterExecution and by MaintenanceChunkExecutor.next.
        JobAndTaskContextUtils.setJobCancelRequested(this.taskContext);
    }

    /**
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.TaskExecutor#cancel(java.util.Map)
     */
    @Override
    public void cancel(Map<String, Object> params) {
        // Only stop sets the cancel flag; cancel leaves the task running.
        return;
    }

    /**
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.TaskExecutor#customAction(java.lang.String, java.util.Map)
     */
    @Override
    public void customAction(String actionName, Map<String, Object> params) {
        return;
    }
}
