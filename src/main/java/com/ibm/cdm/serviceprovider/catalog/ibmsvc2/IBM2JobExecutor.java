package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.MessageContent;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.PolicyUtil;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.executor.notify.NotificationRequest;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.job.JobOptions;
import com.syncsort.dp.xsb.job.JobStats;
import com.syncsort.dp.xsb.job.JobStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.job.executor.JobExecutor;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.service.notification.NotificationService;
import com.syncsort.dp.xsb.service.notification.NotificationServiceFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.CommonJobLogs;
import com.syncsort.dp.xsb.serviceprovider.commons.JobCatalogStats;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyUtilsImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/*
 * Purpose : Used to implement methods to execute job
 */
@Component("spIBM2JobExecutor")
@Scope(value = "prototype")
public class IBM2JobExecutor implements JobExecutor {
    /*
     * Variable to hold Logger to reuse
     */
    private static final Logger logger = LoggerFactory.getLogger(IBM2JobExecutor.class);
    /*
     * Variable to hold Job Context
     */
    private JobsessionContext sessionContext;
    /*
     * Variable to hold Start Time
     */
    private Long startTime;
    /*
     * Variable to hold Max task numbers
     */
    private Integer catalogMaxTasks = 0;

    /*
     * Variable to hold Job options
     */
    private JobOptions jobOptions;

    /*
     * Variable to hold notification settings
     */
    @Autowired
    @Value("${job.notification.status}")
    String notificationEnableStatus;

    /*
     * Variable to hold notification service factory
     */
    @Autowired
    NotificationServiceFactory notificationServiceFactory;

    /*
     * Variable to autowire EnumMessageSource object in order to use
     * localized messages
     */
    @Autowired
    private EnumMessageSource messageSource;

    /**
     * When true, the catalog is condensed before the run. When false, it is condensed only after a
     * run that completed.
     */
    @Autowired
    @Value("${ibm.objects.catalog.precondense}")
    private boolean preCondense;

    @Autowired
    private CatalogFactory catalogFactory;

    private IBM2CatalogProviderContext catCtx;
    /**
     * This is captured in createJobTaskParameters and applied in beforeExecution, so both must run
     * on the same instance in that order.
     */
    private Object sourceCust = null;
    /**
     * Method to create JobTaskParameters to submit a Job Task
     *
     * @param jobContext:
     *            Context related to the Job
     * @return JobTaskParameters: Object containing related data to execute Job
     */
    @Override
    public JobTaskParameters createJobTaskParameters(JobsessionContext jobContext) {
        this.sessionContext = jobContext;
        startTime = System.currentTimeMillis();
        CommonJobLogs.jobLogStart(logger, messageSource, jobContext.getSessionId(), jobContext.getPolicySnapshot()
                .getName());
        EndeavourPolicyDTO policy = sessionContext.getPolicySnapshot();
        sourceCust = sessionContext.getProperty("source");
        // This limit is read later by getJobOptions.
        catalogMaxTasks = PolicyUtilsImpl.getMaxThreads(policy.getSpec());
        JobTaskParameters jp = new JobTaskParameters();
        jp.setJobsessionId(jobContext.getSessionId());
        jp.setTaskType("Resolve");
        jp.setTaskName("basicOneStepJob");
        jp.setResourceId(jobContext.getSessionId().toString());
        jp.setWeight(0);
        jp.setTaskExecutorType("IBM2_RESOLVE_TASK");
        return jp;
    }

    /**
     * Method to prepare the job before its execution
     *
     * @param jobContext:
     *            Context related to the Job
     * @return ExecutionResult: Object marking the job as started
     */
    @Override
    public ExecutionResult beforeExecution(JobsessionContext jobContext) {
        this.sessionContext = jobContext;
        // The catalog context and stats holders must be in the session context before tasks start,
        // because the chunk executors read "catalogProvider" and "JOB_CATALOG_STATS" from it.
        initSessionAndCatProviders();
        try {
            if (sourceCust != null) {
                // This expects a List whose first element is a Map with a "name" entry. A
                // different shape throws before the spec is updated, and the catch below only logs
                // it.
                Map<String, Object> map = (Map<String, Object>) ((List) sourceCust).get(0);
                jobContext.getPolicySnapshot().getSpec().put("source", sourceCust);
                String message = messageSource.getMessage(XSBEnv.getLogLocale(),
                        LogMessages.AUTORUN_DEFAULT_MESSAGE, new Object[]{map.get(
                                "name")});
                LogUtil.jobLog(logger, message);
                jobContext.setDescription(message);
            }
            //log the policy options
            Map<String, Object> options = (Map<String, Object>) sessionContext.getPolicySnapshot().getSpec().get("option");
            CommonJobLogs.jobLogListPolicyOptions(logger, sessionContext.getSessionId(), options, sessionContext.getPolicySnapshot().getDisplayName(), null);
        } catch (Exception e) {
            logger.warn("IBMJobExecutor jobLogListPolicyOptions failed: " +
                    e.getLocalizedMessage());
            logger.info("IBMJobExecutor jobLogListPolicyOptions failed caught exception stack trace: ", e);
        }
        // Condensing happens here only in pre-condense mode. Otherwise afterExecution handles it.
        if (preCondense) //check for the property to catalog condense the previous actions.
            catCtx.catalogCondense(preCondense);
        ExecutionResult result = new ExecutionResult();
        result.setResults("Started");

        return result;
    }

    /**
     * Method to resume job after restart
     *
     * @param jobContext:
     *            Context related to the Job
     * @return ExecutionResult: always null
     */
    @Override
    public ExecutionResult resumeExecution(JobsessionContext jobContext) {
        this.sessionContext = jobContext;
        startTime = System.currentTimeMillis();
        // The cancel flag is cleared so the resumed run is not stopped by the earlier request.
        JobAndTaskContextUtils.reSetJobCancelRequest(jobContext);
        // Resuming installs fresh summary and stats holders, so the logged totals cover only the
        // resumed part. The "source" override is not reapplied here.
        initSessionAndCatProviders();
        return null;
    }

    @Override
    public JobsessionContext getJobsessionContext() {
        return sessionContext;
    }

    @Override
    public void notify(JobEvent event) {

    }

    @Override
    public JobStatus inquiry(Long jobsessionId) {

        return null;
    }

    @Override
    public JobStats getJobStatistics(JobsessionContext context) {

        return null;
    }

    /**
     * This method will send notification when a job reaches a certain state
     *
     * @param status
     *            job status
     */
    public void sendJobNotification(XSBStatus status) {

        // Without a session context there is no policy to notify about.
        if (this.sessionContext == null) {
            return;
        }

        // Getting job and policy details
        EndeavourPolicyDTO policy = sessionContext.getPolicySnapshot();
        String policyName = policy.getName();
        Long jobsessionId = sessionContext.getSessionId();

        // Creating notification request
        final NotificationRequest mail = new NotificationRequest();

        // Setting job data in notification request
        mail.setJobsessionId(jobsessionId);
        mail.setPolicyName(policyName);
        mail.setStatus(status.name());

        // check notification policy
        if (!PolicyUtil.isNotificationConfigured(policy.getSpec(), mail)) {
            return;
        }

        // Setting subject of notification
        mail.setSubject("Job status of IBM job policy " + policyName + " (ID:" + jobsessionId + ")");

        // Setting body of notification
        List<MessageContent> bodyList = new ArrayList<MessageContent>();
        MessageContent bodyContent = new MessageContent(MessageContent.MessageContentName.IBM.name(),
                MessageContent.MessageContentType.TEMPLATE.name(), MessageContent.MessageContentInfo.DEFAULT.name());
        bodyList.add(bodyContent);
        mail.setBody(bodyList);

        // Setting attachment
        List<MessageContent> attachmentList = new ArrayList<MessageContent>();
        MessageContent attachmentContent = new MessageContent(null, MessageContent.MessageContentType.JOBLOG.name(),
                jobsessionId.toString());
        attachmentList.add(attachmentContent);
        mail.setAttachment(attachmentList);

        // Send request to the notification service
        NotificationService notificationService = (NotificationService) notificationServiceFactory.getService();

        // Send notification based on admin settings
        if (notificationEnableStatus.equals("failed") && !status.name().equals("COMPLETED")) {
            notificationService.sendNotification(mail);
        }
    }

    /**
     * Method to execute cleanup logic after job execution.
     *
     * @param status
     *            : Status to denote if job is completed
     * @return ExecutionResult: Object containing the final job status
     */
    @Override
    public ExecutionResult afterExecution(XSBStatus status) {
        // A null status becomes UNKNOWN so the comparisons and toString below cannot fail.
        status = (status == null) ? XSBStatus.UNKNOWN : status;
        // In post-condense mode, only a COMPLETED run is condensed. Failed or partial runs are
        // left as they are.
        if (!preCondense && status == XSBStatus.COMPLETED)
            catCtx.catalogCondense(preCondense);

        ExecutionResult result = new ExecutionResult();
        result.setResults(status);
        // Job log failures are only logged and do not change the result.
        try {
        CommonJobLogs.jobLogTotalCatalogStats(logger, sessionContext.getSessionId(), (JobCatalogStats) sessionContext.getProperty("JOB_CATALOG_STATS"));
        CommonJobLogs.jobLogEnd(logger, sessionContext.getSessionId(), startTime, sessionContext.getPolicySnapshot().getName(), (List) sessionContext.getProperty("SUMMARY_TASK_INFO"), status.toString());
        } catch (Exception e) {
            logger.warn("IBMJobExecutor joblog entry failed: " +
                    e.getLocalizedMessage());
            logger.info("IBMJobExecutor joblog entry failed caught exception stack trace: ", e);
        }
        // A failed notification downgrades the result to PARTIAL.
        try {
            sendJobNotification(status);
        } catch (Exception e) {
            result.setStatus(XSBStatus.PARTIAL);
            String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.EMAIL_NOTIFICATION_FAILED);
            logger.error(message + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Method to get JobOptions value
     *
     * @return JobOptions: Default value of JobOptions
     */
    @Override
    public JobOptions getJobOptions() {
        // Options are built once and cached. If this runs before createJobTaskParameters sets
        // catalogMaxTasks, no thread limit is ever applied.
        if (jobOptions == null) {
            jobOptions = new JobOptions();
            jobOptions.setLaunchMode(JobOptions.LaunchMode.MULTIPLEINSTANCE);
            // A limit of zero or less leaves the max threads unset.
            if (catalogMaxTasks > 0) {
                String message = messageSource.getMessage(XSBEnv.getLogLocale(),
                        LogMessages.SET_TASKS_LIMIT, new Object[]{catalogMaxTasks});
                LogUtil.jobLog(logger, message);
                jobOptions.setMaxThreads(catalogMaxTasks);
            }
        }

        return jobOptions;
    }

    @Override
    public List<JobTaskParameters> createJobTasks(String actionName, int existingTaskCount) {
        return null;
    }

    /**
     * Method to init sessionContext and catalog provider context
     */
    private void initSessionAndCatProviders() {
        // These entries are replaced on every call, dropping any earlier summary and counts.
        sessionContext.setProperty("SUMMARY_TASK_INFO", new ArrayList<>(0));
        sessionContext.setProperty("JOB_CATALOG_STATS", new JobCatalogStats());
        catCtx = new IBM2CatalogProviderContext(
                (IBM2CatalogProvider) catalogFactory.getCatalog("ibmsvc2", null).connect(null),
                sessionContext, messageSource);
        sessionContext.setProperty("catalogProvider", catCtx);
    }

}
