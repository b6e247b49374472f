/*
 * Runs a protection job for one subpolicy of a policy. createJobTaskParameters chooses the
 * subpolicy from the trigger metadata, the "actionname" property, or the first snapshot subpolicy.
 * It then builds a job helper, a description and a single resolve task, and stores the subpolicy
 * values as both session and persistent properties. beforeExecution attaches the catalog provider
 * and description, resumeExecution rebuilds per-run state from the persistent properties, and
 * afterExecution sends the notification email and writes the end log. Job lifecycle events go
 * through notify, which publishes a single start action offering the snapshot subpolicies; state
 * lives in fields shared across these calls.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.commons.LogUtil;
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
import com.syncsort.dp.xsb.serviceprovider.commons.policy.LifeCyclePolicyHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionCatalogProviderContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelperSP;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.LifeCyclePolicyHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Defines the IBM SVC protection job that implements operations that run before, during and 
 * after a job executes and fine grained control of the execution.
 *
 */
@Component("ibmSvc2JobExecutorV20")
@Scope("prototype")
public class ProtectionJobExecutorSP implements JobExecutor {
	
	private static final Logger logger = LoggerFactory.getLogger(ProtectionJobExecutorSP.class);
	
	private static final String JOBURL = "http://localhost:8082/api/endeavour/job/";
    
	/**
	 * Set by createJobTaskParameters or resumeExecution, and read by nearly every later call, so
	 * one of those two must run first.
	 */
	private JobsessionContext sessionContext;
	/**
	 * Milliseconds at creation or resume, handed to the end-of-job log in afterExecution.
	 */
	private Long startTime;
	
	private JobOptions jobOptions;
	private ProtectionJobHelper jobHelper;

	private String subPolicyName;
	private String subPolicyType;
	private String subPolicySubType;
	private String subPolicyLabel;
	/**
	 * Zero means no limit was read; only non-snapshot subpolicies set it, and getJobOptions
	 * applies it only when positive.
	 */
	private int replicationMaxTasks = 0;
	
	/**
	 * Built during createJobTaskParameters and applied to the context in beforeExecution.
	 */
	private String jobDescription;
	
	@Autowired
	private NotificationServiceFactory notificationServiceFactory;
	
	@Autowired
	private EnumMessageSource messageSource;
	
	@Autowired
	private CatalogFactory catalogFactory;
	
	/**
	 * Created at most once per instance and reused by later calls.
	 */
	private ProtectionCatalogProviderContext catProvider;
	
	@Autowired
	private LifeCyclePolicyHelperFactory policyHelperFactory;
		
	@Autowired
	private AuthService authService;

	/**
	 * Fills the single resolve task for the session, using the session id as its resource id, with
	 * weight 0. subPolicyType must already be set, since a null value throws NullPointerException
	 * at the snapshot check.
	 */
	private void createResolveJobTaskParameters(JobTaskParameters jp) {
		// create resolve job
		jp.setJobsessionId(sessionContext.getSessionId());
		jp.setTaskType("Resolve");
		jp.setTaskName("basicOneStepJob");
		jp.setResourceId(sessionContext.getSessionId().toString());
		jp.setWeight(0);
		jp.setTaskExecutorType("IBM_SVC2_RESOLVE_TASK20");

		if (subPolicyType.equals("SNAPSHOT")) {
			LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.LIFE_CYCLE_POLICY_DESCRIPTION_LINE_ONE_SNAPSHOT));
			LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.LIFE_CYCLE_POLICY_DESCRIPTION_LINE_TWO_SNAPSHOT));
        }
	}
	
	/**
	 * Builds a job event from the policy snapshot, a login session for the run-as user, the job id
	 * and the job URL. It wraps that event in a new helper, kept both in the field and under the
	 * "JOB_HELPER" session property. The job id string must parse as a long.
	 */
	private void createIBMJobHelperInstance() {
		JobEvent jobEvent = new JobEvent();
		jobEvent.setPolicy(sessionContext.getPolicySnapshot());
		
		// A fresh login is made on every call, so a resumed run gets its own session id.
		SessionIdentifier sessionId = authService.loginAsUser(sessionContext.getRunAsUserContext());
		jobEvent.setSessionId(sessionId.getID());
		
		EndeavourJobDTO jobDTO = new EndeavourJobDTO();
		jobDTO.setId(Long.valueOf(sessionContext.getJobId()));
		jobEvent.setJob(jobDTO);
		
		jobEvent.setJobUrl(JOBURL);
		
		jobHelper = new ProtectionJobHelperSP(jobEvent, policyHelperFactory, messageSource);

		sessionContext.setProperty("JOB_HELPER", jobHelper);
	}

	/**
	 * Builds the job description from the given subpolicy and all of its
	 * subpolicies that run after their parent.
	 * @param subPolicyName
	 * @param subPolicyType
	 * @param subPolicyLabel
	 */
	private void createJobDescription(String subPolicyName, String subPolicyType, String subPolicyLabel) {
		// Example: type "SNAPSHOT", label "Daily", and one child entry "c1" -> "X" that runs after
		// its parent give "SNAPSHOT(Daily), X(c1)".
		List<String> subPolicies = new ArrayList<String>();
		getSubPolicies(subPolicyName, subPolicies);

		StringBuilder description = new StringBuilder();
		// The label is preferred; the name is used only when no label is known.
		if(subPolicyLabel != null){
			description.append(subPolicyType + "(" + subPolicyLabel + ")");
		}
		else{
			description.append(subPolicyType + "(" + subPolicyName + ")");
		}
		
		for(String subPolicy: subPolicies) {
			description.append(", ");
			description.append(subPolicy);
		}

		jobDescription = description.toString();		
	}
	
	/**
	 * Recursively collects the children of the given subpolicy that run after their parent.
	 * @param subPolicyName
	 * @param subPolicies
	 */
	private void getSubPolicies(String subPolicyName, List<String> subPolicies){
		// Children that do not run after their parent are dropped together with their whole
		// subtree, since recursion follows only the kept entries. All kept siblings are listed
		// before any of their descendants, and because HashMap order is unspecified, sibling order
		// in the description can vary.
		Map<String, String> allSubPoliciesMap = jobHelper.getChildren(subPolicyName);
		
		Map<String, String> subPoliciesMap = new HashMap<String, String>();
		for(Map.Entry<String, String> entry: allSubPoliciesMap.entrySet()) {
			if(jobHelper.isRunAfterParent(entry.getKey()))
				subPoliciesMap.put(entry.getKey(), entry.getValue());
		}
		
		for(Map.Entry<String, String> entry: subPoliciesMap.entrySet()) {
			subPolicies.add(entry.getValue() + "(" + entry.getKey() + ")");
		}
		
		for(Map.Entry<String, String> entry: subPoliciesMap.entrySet()) {
			getSubPolicies(entry.getKey(), subPolicies);
		}
	}

	@Override
	public JobTaskParameters createJobTaskParameters(JobsessionContext jobContext) {
		// Resets per-run state; the fields set here are read by beforeExecution, afterExecution
		// and the notification methods.
		sessionContext = jobContext;
		startTime = System.currentTimeMillis();

		CommonJobLogs.jobLogCopyRightInfo(logger, jobContext.getSessionId(), jobContext.getPolicySnapshot().getName());
		
		jobContext.setProperty("protectionPolicyIBMSVC2", true);
		JobTaskParameters jp = new JobTaskParameters();

		// Empty summary list that tasks can fill and that afterExecution passes to the end log.
		jobContext.setProperty("SUMMARY_TASK_INFO", new ArrayList<>(0));
		jobContext.setProperty("JOB_CATALOG_STATS", new JobCatalogStats());
		// The helper must exist before the subpolicy lookups below.
		createIBMJobHelperInstance();
		
		Object triggerData = jobContext.getProperty("TRIGGER");
		if (triggerData != null) {
			// Trigger metadata supplies name, type and label directly under these keys.
			Map<?, ?> metadata = (Map <?,?>) triggerData;
			subPolicyName = (String) metadata.get("subpolicyName");
			subPolicyType = (String) metadata.get("subpolicyType");
			subPolicyLabel = (String) metadata.get("subpolicylabel");
		}
		else {
			String actionName = (String) sessionContext.getProperty("actionname");
			logger.info("Action name: " +  actionName);

			if(actionName != null){
				// The action name is treated as a subpolicy label and resolved to a name and type
				// through the helper.
				subPolicyLabel = actionName;
				subPolicyName = jobHelper.getSubPolicyNameFromLabel(subPolicyLabel);
				subPolicyType = jobHelper.getSubPolicyType(subPolicyName);
			}else{
				List<String> snapshotPolicies = jobHelper.getSnapshotPolicies();
				// A policy with no snapshot subpolicy cannot run this way: the error is written to
				// the job log and InvalidPolicyDefinitionException is thrown.
				if (snapshotPolicies == null || snapshotPolicies.size() < 1) {
					LogUtil.jobLogError(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.NO_SNAPSHOT_POLICY));
					throw new InvalidPolicyDefinitionException("Invalid policy");
				}
				subPolicyName = snapshotPolicies.get(0);
				subPolicyType = "SNAPSHOT";
				subPolicyLabel = jobHelper.getSubPolicyLabel(subPolicyName);
			}
		}	
		// The subtype is looked up on every path, whichever way the name was chosen.
		subPolicySubType = jobHelper.getSubPolicySubType(subPolicyName);
		
		createResolveJobTaskParameters(jp);
		// Only non-snapshot subpolicies carry a maximum task count for getJobOptions.
		if (!subPolicyType.equals("SNAPSHOT")) {
			replicationMaxTasks = jobHelper.getMaxTasksOption(subPolicyName);
		}
		createJobDescription(subPolicyName, subPolicyType, subPolicyLabel);
		
		// The same values go to three places: the resolve task parameters, the transient session
		// properties and the persistent properties that resumeExecution reads back.
		jp.setParameter("subpolicyType", subPolicyType);
        jp.setParameter("subpolicySubType", subPolicySubType);
        jp.setParameter("subpolicyName", subPolicyName);
        jp.setParameter("subpolicylabel", subPolicyLabel);
        
        sessionContext.setProperty("subpolicyType", subPolicyType);
        sessionContext.setProperty("subpolicySubType", subPolicySubType);
        sessionContext.setProperty("subpolicyName", subPolicyName);
        sessionContext.setProperty("subpolicylabel", subPolicyLabel);
        
        sessionContext.setPersistentProperty("subpolicyType", subPolicyType);
        sessionContext.setPersistentProperty("subpolicySubType", subPolicySubType);
        sessionContext.setPersistentProperty("subpolicyName", subPolicyName);
        sessionContext.setPersistentProperty("subpolicylabel", subPolicyLabel);
        
		return jp;
	}

	@Override
	public ExecutionResult beforeExecution(JobsessionContext jobContext) {
		// Returns null, so no execution result is reported before the run.
		createCatalogProvider();
		jobContext.setDescription(jobDescription);
		return null;
	}
	
	private void createCatalogProvider() {	
		// Connects the recovery catalog and casts it to the recovery catalog provider type
		// expected by the context wrapper.
		if (catProvider == null)
			catProvider = new ProtectionCatalogProviderContext((RecoveryVmwareCatalogProvider) catalogFactory.getCatalog("recovery", null).connect(null), sessionContext, messageSource);
		
        // Published on every call, even when reused, so a resumed session also sees it.
        sessionContext.setProperty("catalogProvider", catProvider);
	}
	
	@Override
	public ExecutionResult resumeExecution(JobsessionContext jobContext) {
		// Rebuilds per-run state for a resumed session: a new start time, an empty summary list,
		// the type, name and label copied from persistent to transient properties, and a new
		// helper and catalog provider.
		this.startTime = System.currentTimeMillis();
		this.sessionContext = jobContext;
		this.sessionContext.setProperty("SUMMARY_TASK_INFO", new ArrayList<>(0));

		String subPolicyType = (String)sessionContext.getPersistentProperty("subpolicyType");
		String subPolicyName = (String)sessionContext.getPersistentProperty("subpolicyName");
		String subPolicyLabel = (String)sessionContext.getPersistentProperty("subpolicylabel");
		
		sessionContext.setProperty("subpolicyType", subPolicyType);
		sessionContext.setProperty("subpolicyName", subPolicyName);
		sessionContext.setProperty("subpolicylabel", subPolicyLabel);
		
		// Clears any pending cancel request before the session continues.
		JobAndTaskContextUtils.reSetJobCancelRequest(jobContext);
		createIBMJobHelperInstance();
		createCatalogProvider();
		
		return null;
	}
	
	@Override
	public JobsessionContext getJobsessionContext() {
		return this.sessionContext;
	}

	@Override
	public ExecutionResult afterExecution(XSBStatus status) {
		// The status stays as the constructor left it unless sending the notification throws, in
		// which case it becomes PARTIAL; the end log is written either way.
		ExecutionResult result = new ExecutionResult();
		// Send job notifications (email)
		try {
			sendJobNotification(status);
		}
		catch (Exception e) {
			result.setStatus(XSBStatus.PARTIAL);
			String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.EMAIL_NOTIFICATION_FAILED);
			logger.error(message + e.getLocalizedMessage());
		}
		// Relies on startTime and the summary list set by createJobTaskParameters or
		// resumeExecution.
		CommonJobLogs.jobLogEnd(logger, sessionContext.getSessionId(), startTime, sessionContext.getPolicySnapshot().getName(), (List) sessionContext.getProperty("SUMMARY_TASK_INFO"), status.toString());
		
		return result;
	}
	
	/**
	 * Sends the job notification for the given job status.
	 * 
	 * @param status
	 */
	public void sendJobNotification(XSBStatus status) {
		// Nothing is sent when neither createJobTaskParameters nor resumeExecution has run.
		if (sessionContext == null) return;
		
		EndeavourPolicyDTO policy = sessionContext.getPolicySnapshot();
		String policyName = policy.getName();
		// Example: label "Daily" and policy "Gold" give "Daily#Gold"; without a label the
		// subpolicy name is used, and without either just the policy name.
		if(subPolicyLabel != null){
			policyName = subPolicyLabel + "#" + policy.getName();
		}else if(subPolicyName != null){
			policyName = subPolicyName + "#" + policy.getName();
		}
		// The notification settings come from the "notification" entry of the policy spec.
		sendJobNotification(policyName, status.name(), (List<Object>)policy.getSpec().get("notification"));
	}
	
	/**
	 * Sends the job notification with the job log attached, if notification is configured.
	 * 
	 * @param policyName
	 * @param status
	 * @param notification
	 */
	public void sendJobNotification(String policyName, String status, List<Object> notification) {
		if (sessionContext == null) return;

		Long jobsessionId = sessionContext.getSessionId();
		
		NotificationRequest mail = new NotificationRequest();
		// set NotificationRequest
	    mail.setJobsessionId(jobsessionId);
	    mail.setPolicyName(policyName);
	    mail.setStatus(status);
	    
        // Returns before building the subject when the policy settings call for no notification.
        if (!PolicyUtil.isNotificationConfigured(notification, mail)) return;

        // The subject is formatted from the policy name, session id and status.
        String subject = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.NOTIFICATION_SUBJECT, new Object[]{policyName, jobsessionId, status});
        mail.setSubject(subject);
    	
        // set body contents
        List<MessageContent> bList = new ArrayList<MessageContent>();
        MessageContent bodyContent = new MessageContent(MessageContent.MessageContentName.IBMSVC2.name(), MessageContent.MessageContentType.TEMPLATE.name(), MessageContent.MessageContentInfo.DEFAULT.name());
        bList.add(bodyContent);
        mail.setBody(bList);
        
        // set attachment contents
        List<MessageContent> aList = new ArrayList<MessageContent>();
        // The attachment is the job log of this session, identified by the session id string.
        MessageContent attachmentContent = new MessageContent(null, MessageContent.MessageContentType.JOBLOG.name(), jobsessionId.toString());
        aList.add(attachmentContent);
        mail.setAttachment(aList);
        
		NotificationService notificationService = (NotificationService) notificationServiceFactory.getService();
		notificationService.sendNotification(mail);
	}
    
    @Override
    public void notify(JobEvent jobEvent) {
		// Builds its own helper from the event, independent of sessionContext. Event names are
		// compared exactly: CREATE only sets actions, CREATED creates, DELETE deletes, UPDATE sets
		// actions and then updates, and any other event does nothing.
		ProtectionJobHelper job = new ProtectionJobHelperSP(jobEvent, policyHelperFactory, messageSource);
		
		if(jobEvent.getEvent().equals("CREATE")){
			setJobActions(job, jobEvent);
		}
		
		if(jobEvent.getEvent().equals("CREATED")){
			job.create();
		}

		if(jobEvent.getEvent().equals("DELETE")){
			job.delete();
		}

		if(jobEvent.getEvent().equals("UPDATE")){
			setJobActions(job, jobEvent);
			job.update();
		}
	}
    
	private void setJobActions(ProtectionJobHelper job, JobEvent jobEvent){
		// Passes updateActions a set holding only the start action, with the snapshot subpolicies
		// as its choices.
		List<String> subPolicies = getSubPolicyLabels(job);
		Set<JobAction> jobActions = new HashSet<JobAction>();
		JobAction jobAction = getJobAction(subPolicies);
        jobActions.add(jobAction);
        jobEvent.getJob().updateActions(jobActions);
	}

    /**
     * return the labels of all snapshot subpolicies
     * @param job
     * @return
     */
	private List<String> getSubPolicyLabels(ProtectionJobHelper job){
		List<String> subPolicies = new ArrayList<String>();
		
        Map<String, String> subPoliciesMap = job.getSubPolicyLabels();
        List<String> snapshotSubPolicies = new ArrayList<String>();
        // Keeps the keys whose value is SNAPSHOT, ignoring case; any other entries are left out.
        for(Map.Entry<String, String> mapEntry : subPoliciesMap.entrySet()){
        	if(mapEntry.getValue().equalsIgnoreCase("SNAPSHOT")){
    			snapshotSubPolicies.add(mapEntry.getKey());
    		}
        }
        subPolicies.addAll(snapshotSubPolicies);
		return subPolicies;
	}

	/**
     * @return Start as a single Job Action
     */
    public final JobAction getJobAction(List<String> subPolicies){
        // The action's parameters carry the subpolicy choice that a started job later reads.
        JobAction action = new JobAction();
        action.setName("start");
        action.setTitle("Start");
        action.setParameters(getJobActionParameters(subPolicies));
        // add Job Action type
        action.setActionType(JobAction.JobActionType.START);

        return action;
    }
	
	public Map<String,Object> getJobActionParameters(List<String> subPolicies){
		// Each subpolicy becomes a choice whose name and value are the same string.
		List<Object> nameValueList = new ArrayList<Object>();
        
		for(String subPolicy: subPolicies){
			nameValueList.add(new SchemaNameValue(subPolicy, subPolicy));
		}
		
    	SchemaItem si = new SchemaItem();    	
    	si.setType("string");
    	si.setPromptText("Subpolicy");
    	// A required single-choice string; example: ["Daily", "Hourly"] gives two choices with
    	// "Daily" as the default, and an empty list gives no default.
    	si.setRequired(Boolean.TRUE);
        si.setName("Start");
        si.setValues(nameValueList);
        si.setAllowMultipleValue(Boolean.FALSE);
        if(nameValueList.size() > 0)
        	si.setDefaultValue(nameValueList.get(0));
        
        Map<String,Object> parameters = new HashMap<String,Object>();
        // Published under "actionname", the same key that createJobTaskParameters reads from the
        // session.
        parameters.put("actionname", si);
        
		return parameters;
	}
	
	@Override
	public JobStatus inquiry(Long jobId) {
        // No status is reported; callers always get null.
        return null;
	}

	/**
	 * Returns the job and subpolicies statistics associated
	 * with this job.
	 * 
	 * @return
	 */
	@Override
	public JobStats getJobStatistics(JobsessionContext jobContext){
		
		// Creates the catalog provider if absent, as createCatalogProvider does, but does not put
		// it into the session properties.
		if (catProvider == null)
			catProvider = new ProtectionCatalogProviderContext((RecoveryVmwareCatalogProvider) catalogFactory.getCatalog("recovery", null).connect(null), sessionContext, messageSource);
		
		LifeCyclePolicyHelper policyHelper = policyHelperFactory.getLifeCyclePolicyHelper(jobContext.getPolicySnapshot().getSpec(), null);
		// Statistics are gathered per subpolicy of the policy spec for this job id.
		List<SubPolicyStatistics> subPolicyStats = policyHelper.getSubPolicyStatistics(jobContext.getJobId(),catProvider);
		JobStats jobStats = new JobStats();
		String jobId = jobContext.getJobId();
		// A null or empty job id gives a null id; any other value is parsed as a long.
		jobStats.setJobId(jobId == null || jobId.isEmpty() ? null : Long.valueOf(jobId));
		Map<String,Object> subPolicies = new HashMap<String,Object>();
		subPolicies.put("subpolicy", subPolicyStats);
		jobStats.setStatistics(subPolicies);
		
		return jobStats;
        
    }

	@Override
	public JobOptions getJobOptions() {
		
		// The same options object is reused, and its settings are applied again on every call.
		if (jobOptions == null) {
			jobOptions = new JobOptions();
		}
		
		jobOptions.setLaunchMode(JobOptions.LaunchMode.MULTIPLEINSTANCE);
		// For snapshot runs, or before createJobTaskParameters, the count stays zero and the
		// thread limit is left unchanged.
		if(replicationMaxTasks > 0){
			jobOptions.setMaxThreads(replicationMaxTasks);
		}
		jobOptions.setEventNotification(JobOptions.EventNotification.PREANDPOSTEVENT);
		
		return jobOptions;
	}

	@Override
	public List<JobTaskParameters> createJobTasks(String actionName,
			int existingTaskCount) {
		// No extra tasks are created for any action; the result is always null.
		return null;
	}
	
}
