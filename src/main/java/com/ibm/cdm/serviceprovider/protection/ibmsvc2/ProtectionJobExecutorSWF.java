/*
 * Runs a storage-workflow protection job for IBMSVC2 as a prototype-scoped Spring executor. During
 * planning, createJobTaskParameters logs in as the run-as user and builds a job helper and a
 * storage-workflow helper. It takes the workflow id and name from trigger data or from the chosen
 * "actionname", builds the job description from the root sub-policies, and returns a resolve task.
 * beforeExecution and resumeExecution attach a lazily built catalog provider to the session
 * context. afterExecution sends the notification, deletes the user session and logs the job end.
 * Instance fields carry state from planning into later calls, so beforeExecution and
 * afterExecution need sessionContext to have been set first.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.commons.MessageContent;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.PolicyUtil;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.commons.schema.SchemaItem;
import com.syncsort.dp.xsb.commons.schema.SchemaNameValue;
import com.syncsort.dp.xsb.executor.notify.NotificationRequest;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.JobAction;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.job.JobOptions;
import com.syncsort.dp.xsb.job.JobStats;
import com.syncsort.dp.xsb.job.JobStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.job.executor.JobExecutor;
import com.syncsort.dp.xsb.persistence.dto.EndeavourJobDTO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.SubPolicyStatistics;
import com.syncsort.dp.xsb.service.authentication.AuthService;
import com.syncsort.dp.xsb.service.notification.NotificationService;
import com.syncsort.dp.xsb.service.notification.NotificationServiceFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.CommonJobLogs;
import com.syncsort.dp.xsb.serviceprovider.commons.JobCatalogStats;
import com.syncsort.dp.xsb.serviceprovider.commons.exception.InvalidPolicyDefinitionException;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyJobInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionCatalogProviderContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelperSWF;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.StorageWorkFlowHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.StorageWorkFlowHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Generates protection platform job for IBMSVC2
 */

@Component("ibmSvc2JobExecutor")
@Scope("prototype")
public class ProtectionJobExecutorSWF implements JobExecutor {
	private static final Logger logger = LoggerFactory.getLogger(ProtectionJobExecutorSWF.class);
	/**
	 * Base job endpoint placed in every JobEvent and PolicyJobInfo built here, for the helpers to
	 * use.
	 */
	private static final String JOBURL = "http://localhost:8082/api/endeavour/job/";
	/**
	 * Set only by createJobTaskParameters or resumeExecution; while it is null, both
	 * sendJobNotification overloads return without doing anything.
	 */
	private JobsessionContext sessionContext;
	/**
	 * Reset on planning and on resume, and passed to jobLogEnd in afterExecution as the start of
	 * the timed run.
	 */
	private Long startTime;
	private JobOptions jobOptions;
	/**
	 * Zero means no limit was read; getJobOptions applies it as max threads only when it is
	 * positive.
	 */
	private int maxTasks = 0;
	private ProtectionJobHelper jobHelper;
	/**
	 * Built up by createJobDescription, one call per root sub-policy, and applied to the context
	 * in beforeExecution.
	 */
	private String jobDescription = "";
	/**
	 * Filled during planning from trigger data or the action name; swfName also forms the first
	 * part of the notification policy name.
	 */
	private String swfID;
	private String swfName;
	/**
	 * Injected property compared with "failed" in sendJobNotification; any other value means no
	 * notification is sent.
	 */
	@Autowired
	@Value("${job.notification.status}")
	String notificationEnableStatus;

	@Autowired
	private NotificationServiceFactory notificationServiceFactory;

	@Autowired
	private EnumMessageSource messageSource;

	@Autowired
	private CatalogFactory catalogFactory;

	/**
	 * Created at most once per instance, by createCatalogProvider or getJobStatistics, then
	 * reused.
	 */
	private ProtectionCatalogProviderContext catProvider;

	@Autowired
	private StorageWorkFlowHelperFactory storageWorkflowPolicyHelperFactory;

	@Autowired
	private AuthService authService;

	// Creation of resolve task during job planning.
	private void createResolveJobTaskParameters(JobTaskParameters jp) {
		// Both the session and the resource of the task are keyed by the job session id; the
		// resource id is that id as a string.
		jp.setJobsessionId(sessionContext.getSessionId());
		jp.setTaskType("Resolve");
		jp.setTaskName("basicOneStepJob");
		jp.setResourceId(sessionContext.getSessionId().toString());
		jp.setWeight(0);
		jp.setTaskExecutorType(ProtectionServiceProviderConstants.TASK_TYPE_RESOLVE);
	}

	// Creation of job helper instance during job planning and resume job planning
	private void createIBMJobHelperInstance(SessionIdentifier sessionId) {
		JobEvent jobEvent = new JobEvent();
		jobEvent.setPolicy(sessionContext.getPolicySnapshot());
		jobEvent.setSessionId(sessionId.getID());
		EndeavourJobDTO jobDTO = new EndeavourJobDTO();
		jobDTO.setId(Long.valueOf(sessionContext.getJobId()));
		jobEvent.setJob(jobDTO);
		jobEvent.setJobUrl(JOBURL);
		jobHelper = new ProtectionJobHelperSWF(jobEvent, storageWorkflowPolicyHelperFactory, messageSource);
		// Published under JOB_HELPER so that other code sharing the context can reach the same
		// helper.
		sessionContext.setProperty("JOB_HELPER", jobHelper);
	}

	/**
	 * Appends one root entry plus its run-after-parent descendants. Example: type "SNAPSHOT",
	 * label "Gold", child map {"m1"->"MIRROR"} adds "SNAPSHOT(Gold), MIRROR(m1)". Without a label,
	 * the name is used inside the parentheses. No separator goes between successive root entries.
	 */
	private void createJobDescription(String subPolicyName, String subPolicyType, String subPolicyLabel) {
		List<String> subPolicies = new ArrayList<String>();
		getSubPolicies(subPolicyName, subPolicies);
		StringBuilder description = new StringBuilder();
		if (subPolicyLabel != null) {
			description.append(subPolicyType + "(" + subPolicyLabel + ")");
		} else {
			description.append(subPolicyType + "(" + subPolicyName + ")");
		}

		for (String subPolicy : subPolicies) {
			description.append(", ");
			description.append(subPolicy);
		}
		jobDescription += description.toString();
	}

	/**
	 * Collects descendants whose isRunAfterParent is true, in "value(key)" form. Each level adds
	 * all of its qualifying children before recursing into them. A child that fails the check is
	 * skipped together with its whole subtree. Order within a level follows HashMap iteration, so
	 * it is not stable.
	 */
	private void getSubPolicies(String subPolicyName, List<String> subPolicies) {
		Map<String, String> allSubPoliciesMap = jobHelper.getChildren(subPolicyName);
		Map<String, String> subPoliciesMap = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : allSubPoliciesMap.entrySet()) {
			if (jobHelper.isRunAfterParent(entry.getKey())) {
				subPoliciesMap.put(entry.getKey(), entry.getValue());
			}
		}
		for (Map.Entry<String, String> entry : subPoliciesMap.entrySet()) {
			subPolicies.add(entry.getValue() + "(" + entry.getKey() + ")");
		}
		for (Map.Entry<String, String> entry : subPoliciesMap.entrySet()) {
			getSubPolicies(entry.getKey(), subPolicies);
		}
	}

	@Override
	public JobTaskParameters createJobTaskParameters(JobsessionContext jobContext) {
		// Assigned first because the helper-building methods called below read sessionContext.
		sessionContext = jobContext;
		startTime = System.currentTimeMillis();

		// Log copyright info
		CommonJobLogs.jobLogCopyRightInfo(logger, jobContext.getSessionId(), jobContext.getPolicySnapshot().getName(),
				jobContext.getPolicySnapshot().getId());

		// These context properties are set up for later stages; afterExecution reads
		// SUMMARY_TASK_INFO for its end-of-job log.
		jobContext.setProperty("protectionPolicyIBMSVC2", true);
		jobContext.setProperty("SUMMARY_TASK_INFO", new ArrayList<String>(0));
		jobContext.setProperty("JOB_CATALOG_STATS", new JobCatalogStats());

		// Get the SLA Policy ID and name.
		PolicyJobInfo jInfo = new PolicyJobInfo();
		jInfo.setPlatformURL(JOBURL);
		// The session opened here is stored so that afterExecution can delete it.
		SessionIdentifier sessionId = authService.loginAsUser(sessionContext.getRunAsUserContext());
		sessionContext.setProperty("userSessionId", sessionId);
		jInfo.setSessionId(sessionId.getID());
		createIBMJobHelperInstance(sessionId);
		// Workflow helper built from the policy spec, with the user session in jInfo; it is shared
		// through the context under SWF_HELPER.
		StorageWorkFlowHelper swfHelper = storageWorkflowPolicyHelperFactory.getStorageWorkflowHelper(jobContext.getPolicySnapshot().getSpec(), jInfo);

		sessionContext.setProperty("SWF_HELPER", swfHelper);

		// Extract SLA ID and Name
		// 1. If TRIGGER data is present, the SLA ID and name are taken from it
		// 2. Otherwise the actionname property holds the SLA ID and the SLA Name is looked up
		Object triggerData = jobContext.getProperty("TRIGGER");
		// Trigger data is cast to a Map, so any other type throws ClassCastException; a missing
		// key leaves swfID or swfName null.
		if (triggerData != null) {
			Map<?, ?> metadata = (Map<?, ?>) triggerData;
			swfID = (String) metadata.get("storageworkflowid");
			swfName = (String) metadata.get("storageworkflowname");

		} else {
			// Without trigger data, "actionname" holds the workflow id chosen through the start
			// action's parameter built in getJobActionParameters.
			String actionName = (String) sessionContext.getProperty("actionname");
			logger.info("Action name: " + actionName);
			if (actionName != null)
				swfID = actionName;
			else
				throw new InvalidPolicyDefinitionException("Invalid policy : trigger without any actions");

			// Get SLA name
			swfName = swfHelper.getStorageWorkFlowName(swfID);
		}
		
		// Get a list of root subpolicies to run as part of the SLA Policy.
		List<Object> subPolicies = swfHelper.getRootSubPoliciesForTrigger(swfID);
		// Planning is aborted when the workflow has no root sub-policies, so maxTasks and the
		// description are only computed for a non-empty list.
		if (subPolicies.size() == 0){
			throw new InvalidPolicyDefinitionException("Invalid policy : No subpolicies to start or missing storage workflow ");
		}
		// The task limit is read from the first root sub-policy only; the others do not affect
		// getJobOptions.
		maxTasks = jobHelper.getMaxTasksOption((String) ((Map<?, ?>) subPolicies.get(0)).get("name"));
		
		// Generate job description info
		for (Object subPolicy : subPolicies) {
			String subPolicyName = (String) ((Map<?, ?>) subPolicy).get("name");
			String subPolicyType = jobHelper.getSubPolicyType(subPolicyName);
			String subPolicyLabel = jobHelper.getLabel(subPolicyName);
			createJobDescription(subPolicyName, subPolicyType, subPolicyLabel);

		}


		// store SLA ID & name as job properties in sessionContext and persist
		sessionContext.setProperty("storageworkflowname", this.swfName);
		sessionContext.setProperty("storageworkflowid", this.swfID);
		sessionContext.setPersistentProperty("storageworkflowname", this.swfName);
		sessionContext.setPersistentProperty("storageworkflowid", this.swfID);



		//Create resolve task
		JobTaskParameters resolveJobTask = new JobTaskParameters();
		createResolveJobTaskParameters(resolveJobTask);
		// The resolve task carries the workflow id and name as parameters as well as holding them
		// in the context.
		resolveJobTask.setParameter("storageworkflowname", this.swfName);
		resolveJobTask.setParameter("storageworkflowid", this.swfID);
		return JobAndTaskContextUtils.addPreScriptJobTask(jobContext, resolveJobTask);
	}

	/**
	 * Before getting executed by local executor, this method will be called. So initializing protection catalog and
	 * setting the job description
	 */
	@Override
	public ExecutionResult beforeExecution(JobsessionContext jobContext) {
		// Depends on planning having set sessionContext and jobDescription on this instance; null
		// means no result of its own.
		createCatalogProvider();
		jobContext.setDescription(jobDescription);
		return null;
	}

	private void createCatalogProvider() {
		// Builds the provider on first use from the "recovery" catalog; the context property is
		// re-set on every call, so a context replaced on resume also receives it.
		if (catProvider == null) {
			catProvider = new ProtectionCatalogProviderContext(
					(RecoveryVmwareCatalogProvider) catalogFactory
							.getCatalog("recovery", null).connect(null),
					sessionContext, messageSource);
		}
		sessionContext.setProperty("catalogProvider",catProvider);
	}
	
	@Override
	public ExecutionResult resumeExecution(JobsessionContext jobContext) {
		// Rebuilds in-memory state for a resumed run. It copies the sub-policy type, name and
		// label from persistent to transient properties, logs in again, clears any cancel request,
		// and recreates the helper and catalog provider. swfID, swfName and jobDescription are not
		// recomputed here.
		startTime = System.currentTimeMillis();
		sessionContext = jobContext;
		// A fresh summary list, because afterExecution reads this property.
		sessionContext.setProperty("SUMMARY_TASK_INFO", new ArrayList<String>(0));

		String subPolicyType = (String) sessionContext.getPersistentProperty("subpolicyType");
		String subPolicyName = (String) sessionContext.getPersistentProperty("subpolicyName");
		String subPolicyLabel = (String) sessionContext.getPersistentProperty("subpolicylabel");

		sessionContext.setProperty("subpolicyType", subPolicyType);
		sessionContext.setProperty("subpolicyName", subPolicyName);
		sessionContext.setProperty("subpolicylabel", subPolicyLabel);

		SessionIdentifier sessionId = authService.loginAsUser(sessionContext.getRunAsUserContext());
		sessionContext.setProperty("userSessionId", sessionId);
		JobAndTaskContextUtils.reSetJobCancelRequest(jobContext);
		createIBMJobHelperInstance(sessionId);
		createCatalogProvider();
		return null;
	}

	@Override
	public JobsessionContext getJobsessionContext() {
		return sessionContext;
	}

	@Override
	public ExecutionResult afterExecution(XSBStatus status) {
		ExecutionResult result = new ExecutionResult();
		try {
			sendJobNotification(status);
		} catch (Exception e) {
			result.setStatus(XSBStatus.PARTIAL);
			String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.EMAIL_NOTIFICATION_FAILED);
			logger.error(message + (e.getLocalizedMessage()));
		}
		// Closes the user session opened during planning or resume.
		authService.deleteSession((SessionIdentifier) sessionContext.getProperty("userSessionId"));
		// Logging the job details
		CommonJobLogs.jobLogEnd(logger, sessionContext.getSessionId(), startTime, sessionContext.getPolicySnapshot()
				.getName(), (List<String>) sessionContext.getProperty("SUMMARY_TASK_INFO"), status.toString());
		return result;
	}

	/**
	 * Sending job notification.
	 * 
	 * @param status
	 */
	public void sendJobNotification(final XSBStatus status) {
		// Builds the notification name as "swfName#policyName", for example "wf1#Gold", and reads
		// the notification settings from the spec's "notification" entry.
		if (sessionContext == null) {
			return;
		}
		EndeavourPolicyDTO policy = sessionContext.getPolicySnapshot();
		String policyName = swfName + "#" + policy.getName();
		sendJobNotification(policyName, status.name(), (List<Object>) policy.getSpec().get("notification"));
	}

	/**
	 * Sending job notification.
	 * 
	 * @param policyName
	 * @param status
	 * @param notification
	 */
	public void sendJobNotification(String policyName, String status, List<Object> notification) {
		// Fills a request with session id, name and status, then lets
		// PolicyUtil.isNotificationConfigured decide whether to continue. The body is the IBMSVC2
		// template and the attachment is the job log keyed by session id.
		if (sessionContext == null) {
			return;
		}
		Long jobsessionId = sessionContext.getSessionId();
		NotificationRequest mail = new NotificationRequest();
		mail.setJobsessionId(jobsessionId);
		mail.setPolicyName(policyName);
		mail.setStatus(status);

		if (!PolicyUtil.isNotificationConfigured(notification, mail)) {
			// Notification is not configured. Nothing to do.
			return;
		}

		final String subject = messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.NOTIFICATION_SUBJECT, new Object[] { policyName, jobsessionId, status });
		mail.setSubject(subject);

		List<MessageContent> bodyList = new ArrayList<MessageContent>();
		MessageContent bodyContent = new MessageContent(MessageContent.MessageContentName.IBMSVC2.name(),
				MessageContent.MessageContentType.TEMPLATE.name(), MessageContent.MessageContentInfo.DEFAULT.name());

		bodyList.add(bodyContent);
		mail.setBody(bodyList);

		List<MessageContent> attachmentList = new ArrayList<MessageContent>();
		final MessageContent attachmentContent = new MessageContent(null,
				MessageContent.MessageContentType.JOBLOG.name(), jobsessionId.toString());
		attachmentList.add(attachmentContent);
		mail.setAttachment(attachmentList);

		final NotificationService notificationService = (NotificationService) notificationServiceFactory.getService();
		// Sends only when the property equals "failed" and the status name is not COMPLETED. Any
		// other property value sends nothing.
		if (notificationEnableStatus.equals("failed")) {
			if (!(status.equals("COMPLETED"))) {
				notificationService.sendNotification(mail);
			}
		}
	}
	
	@Override
	public void notify(JobEvent jobEvent) {
		ProtectionJobHelperSWF job = new ProtectionJobHelperSWF(jobEvent, storageWorkflowPolicyHelperFactory, messageSource);
		if (jobEvent.getEvent().equals("CREATE")) {
			setJobActions(job, jobEvent);
		}
		if (jobEvent.getEvent().equals("CREATED")) {
			job.create();
		}
		if (jobEvent.getEvent().equals("DELETE")) {
			job.delete();
		}
		if (jobEvent.getEvent().equals("UPDATE")) {
			setJobActions(job, jobEvent);
			job.update();
		}

	}

	/**
	 * Replaces the job's actions with a start action and a cancel action, using the session id
	 * carried by the event to reach the eligible workflows.
	 */
	private void setJobActions(ProtectionJobHelperSWF job, JobEvent jobEvent) {
		PolicyJobInfo jInfo = new PolicyJobInfo();
		jInfo.setPlatformURL(JOBURL);
		jInfo.setSessionId(jobEvent.getSessionId());
		StorageWorkFlowHelper swfHelper = storageWorkflowPolicyHelperFactory.getStorageWorkflowHelper(jobEvent.getPolicy().getSpec(), jInfo);
		Map<String, String> wfs = swfHelper.getEligibleSWFs();
		Set<JobAction> jobActions = new HashSet<>();
		JobAction jobAction = getJobAction(wfs);
		jobActions.add(jobAction);
		JobAction jobActionCancel = getJobActionCancel(wfs);
		jobActions.add(jobActionCancel);
		jobEvent.getJob().updateActions(jobActions);
	}

	public final JobAction getJobActionCancel(Map<String, String> wfs) {
		JobAction action = new JobAction();
		action.setName("cancel");
		action.setTitle("Cancel");
		action.setActionType(JobAction.JobActionType.CANCEL);
		return action;
	}

	/**
	 * The start action carries one required single-choice parameter listing the eligible
	 * workflows.
	 */
	public final JobAction getJobAction(Map<String, String> wfs) {
		JobAction action = new JobAction();
		action.setName("start");
		action.setTitle("Start");
		action.setParameters(getJobActionParameters(wfs));
		action.setActionType(JobAction.JobActionType.START);
		return action;
	}
	@Override
	public Map<String, Object> getJobActionParameters(Map<String, String> wfs) {
		List<Object> nameValueList = new ArrayList<>();
		for (Map.Entry<String, String> entry : wfs.entrySet()) {
			nameValueList.add(new SchemaNameValue(entry.getValue(), entry.getKey()));
		}
		SchemaItem si = new SchemaItem();
		si.setType("string");
		si.setPromptText("SLA Policy");
		si.setRequired(Boolean.TRUE);
		si.setName("Start");
		si.setValues(nameValueList);
		si.setAllowMultipleValue(Boolean.FALSE);
		if (nameValueList.size() > 0) {
			si.setDefaultValue(nameValueList.get(0));
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("actionname", si);

		return parameters;
	}

	@Override
	public JobStatus inquiry(Long jobId) {
		return null;
	}

	/**
	 * Returns protection specific job statistics.
	 */
	@Override
	public JobStats getJobStatistics(JobsessionContext jobContext) {
		
		// Builds the catalog provider the same way as createCatalogProvider, but does not put it
		// into the context.
		if (catProvider == null) {
			catProvider = new ProtectionCatalogProviderContext(
					(RecoveryVmwareCatalogProvider) catalogFactory
							.getCatalog("recovery", null).connect(null),
					sessionContext, messageSource);
		}
		
		StorageWorkFlowHelper swfHelper = storageWorkflowPolicyHelperFactory.getStorageWorkflowHelper(jobContext.getPolicySnapshot().getSpec(), null);
		List<SubPolicyStatistics> subPolicyStats = swfHelper.getSubPolicyStatistics(jobContext.getJobId(), catProvider);
		JobStats jobStats = new JobStats();
		String jobId = jobContext.getJobId();
		// A null or empty job id gives a null id in the statistics; any other value goes through
		// Long.valueOf.
		jobStats.setJobId(jobId == null || jobId.isEmpty() ? null : Long.valueOf(jobId));
		Map<String, Object> subPolicies = new HashMap<String, Object>();
		subPolicies.put("subpolicy", subPolicyStats);
		jobStats.setStatistics(subPolicies);
		return jobStats;
	}

	@Override
	public JobOptions getJobOptions() {
		// One JobOptions object is reused across calls. Example: maxTasks 4 sets max threads to 4,
		// while 0 leaves the default.
		if (jobOptions == null) {
			jobOptions = new JobOptions();
		}
		if (maxTasks > 0) {
			jobOptions.setMaxThreads(maxTasks);
		}
		jobOptions.setEventNotification(JobOptions.EventNotification.PREANDPOSTEVENT);
		return jobOptions;
	}

	@Override
	public List<JobTaskParameters> createJobTasks(String actionName, int existingTaskCount) {
		// Adds post-script tasks only for "JobPostProcessingAction"; any other or null action name
		// returns null.
		if (actionName != null && (actionName.equals("JobPostProcessingAction"))) {
			return JobAndTaskContextUtils.addPostScriptJobTask(sessionContext);
		}
		return null;
	}
}
