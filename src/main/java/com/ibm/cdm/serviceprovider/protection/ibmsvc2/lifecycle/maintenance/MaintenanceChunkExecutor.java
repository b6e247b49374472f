/*
 * Runs the maintenance pass for IBM SVC2 protection policies as a chunk executor. beforeExecution
 * reads the condense preferences and builds a catalog context. next hands out one policy at a time
 * from a list loaded on its first call. process looks up each policy's expired jobs, may condense
 * their expired job sessions, and cleans up logically deleted policies. Condensing resolves each
 * session's source nodes and volumes, opens a storage connection per node, submits CondenseWorker
 * tasks to small thread pools and waits for them before closing the connection. Per-run fields
 * carry state between the helpers, and afterExecution turns the collected failures into a FAILED
 * or PARTIAL task status.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2.lifecycle.maintenance;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.catalogcondense.CondenseWorker;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.catalogcondense.CondenseWorker.CondenseInfo;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.catalogcondense.CondenseWorkerFactory;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.persistence.dto.ProtectionInfo;
import com.syncsort.dp.xsb.service.preference.util.PreferenceUtil;
import com.syncsort.dp.xsb.serviceprovider.commons.CondenseCatalogInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.IBMProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.exception.InvalidPolicyDefinitionException;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ApiFilterUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ApiFilterUtils.FilterSpec;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobSessions.JobSession;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.LifeCycleSubPolicyHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.Policies.Policy;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionCatalogProviderContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionSourceSpecResolver;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.ProtectionSourceSpecResolutionFactory;
import com.syncsort.dp.xsb.serviceprovider.protection.common.ProtectionCleanup;
import com.syncsort.dp.xsb.serviceprovider.protection.common.ProtectionCleanupFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every injection point its own instance, so the per-run fields below are
 * never shared between task runs.
 */
@Component("ibmSvc2MaintenanceChunkExecutor")
@Scope("prototype")
public class MaintenanceChunkExecutor implements ChunkExecutor {
	private static final Logger logger = LoggerFactory.getLogger(MaintenanceChunkExecutor.class);
	/**
	 * Retention unit values, compared case-insensitively against the unit stored on each job
	 * session.
	 */
	private static final String RETENTIONUNIT_DAY = "day"; 
	private static final String RETENTIONUNIT_COUNT = "count"; 
	/**
	 * Substring that a non-null policy service id must contain before the policy's expired
	 * sessions are condensed.
	 */
	private static final String IBMSVC2 = "serviceprovider.protection.ibmsvc2";
	/**
	 * Worker results are compared to these strings case-insensitively; the three values also make
	 * up the per-node condenseStatus.
	 */
	private static final String SUCCESS = "success";
	private static final String FAILED = "failed";
	private static final String PARTIAL = "partial";
	/**
	 * Keys for the spec.option.createconsistencygroup entry of a policy spec map.
	 */
	private static final String OPTION = "option";
	private static final String CREATECONSISTENCYGROUP = "createconsistencygroup";
	@Autowired
	private PolicyUtils policyUtils; 
	@Autowired
	private EnumMessageSource messageSource;
	@Autowired
	private ProtectionCleanupFactory protectionCleanupFactory;
	@Autowired
	private ProtectionSourceSpecResolutionFactory sourceResolutionFactory;
	@Autowired
	private IBMSVC2Provider ibm2Prov;
	@Autowired
	private CondenseWorkerFactory condenseWorkerFactory;

	@Autowired
	private CatalogFactory catalogFactory;
	
	/**
	 * Set in beforeExecution; createCatalogProvider publishes the catalog context into it.
	 */
	private JobsessionContext sessionContext;
	
	/**
	 * Filled by getNodeAndCreateSession for the session being condensed, and reset to null before
	 * each resolution.
	 */
	private IBM2ProviderNode sourceNode;
	private List<IBM2ProviderNode> sourceNodes;
	private Set<String> snapLabels;
	private boolean skipFCtargets;
	/**
	 * Rebuilt for every session by getNodeAndCreateSession; getVolumesForJob reads volumes through
	 * it, so it must be set first.
	 */
	private ProtectionSourceSpecResolver sourceSpecResolver;
	boolean processed = false;
	/**
	 * Overwritten for each source node with the outcome of that node's workers.
	 */
	private String condenseStatus;
	/**
	 * The primary source list from the session spec, set by getSourceSelectionSpec; its size also
	 * caps the per-node thread pool.
	 */
	private List<Object> sourceSelection;
	/**
	 * Connection to the node currently being condensed; getCondenseInfoForJobId copies this field
	 * into each CondenseInfo, so it must be assigned before those calls.
	 */
	private IBMSVC2Client client;
	private ProtectionCatalogProviderContext catalogProvider;
	private boolean skipGCMVvols;
	private boolean consistencyGrpEnabled;
	private int retentionAge;
	private int retentionInstances;
	/**
	 * Every CondenseInfo submitted in this run; hasCondensed searches it to avoid submitting the
	 * same volume twice.
	 */
	List<CondenseCatalogInfo> condenseCatInfo;
	/**
	 * Sessions whose workers ended failed or partial; afterExecution logs and then clears it.
	 */
	List<CondenseCatalogInfo> failedCondenseCatInfo;
	private List<Policy> policies = null;
	private TaskContext taskContext;
	
	private ProtectionCleanup protectionCleanup;
    /**
     * Number of policies at load time; afterExecution compares failedPolicies against it to choose
     * FAILED or PARTIAL.
     */
    private int totalPolicies = 0;
	private boolean policiesObtained = false;

	/**
	 * Preference values from beforeExecution; any of them may be null, and every use checks for
	 * null before unboxing, treating null as off.
	 */
	private Boolean condenseInBackup;
	private Boolean condenseInMaintenance;
	private Boolean condenseIncludeHasCondensed;
	private Integer condenseIncludeHasCondensedMax;
	/**
	 * Keyed by policy name with the exception message, or an empty string, as the value; two
	 * policies sharing a name count as one failure.
	 */
	private Map<String, String> failedPolicies = new HashMap<String, String>();
	private Map<String, IBMProviderNode> ibmNodeMap = new HashMap<String, IBMProviderNode>();
	private Map<String, List<Object>> includedVolumes = new HashMap<String, List<Object>>();
	private Map<String, List<Object>> excludedVolumes = new HashMap<String, List<Object>>();
	
	/**
	 * Must run before next and process. It stores the task and session contexts, reads the four
	 * condense preferences, starts empty tracking lists and creates the catalog context that every
	 * catalog query here uses.
	 */
	@Override
	public void beforeExecution(TaskContext context) {
		taskContext = context;
		sessionContext = taskContext.getJobsessionContext();
		condenseInBackup = (Boolean) PreferenceUtil.getValue("pref.job.condense.inBackup.ibmsvc2");
		condenseInMaintenance = (Boolean) PreferenceUtil.getValue("pref.job.condense.inMaintenance.ibmsvc2");
		condenseIncludeHasCondensed = (Boolean) PreferenceUtil.getValue("pref.job.condense.includeHasCondensed.ibmsvc2");
		condenseIncludeHasCondensedMax = (Integer)PreferenceUtil.getValue("pref.job.condense.includeHasCondensed.ibmsvc2.max");
		condenseCatInfo = new ArrayList<CondenseCatalogInfo>();
		logger.info("IbmSvc2Maint:CondenseInfo: Condense: InBackup="+condenseInBackup+", InMaintenance="+condenseInMaintenance+", IncludeHasCondensed="+condenseIncludeHasCondensed+"("+condenseIncludeHasCondensedMax+")");
		failedCondenseCatInfo = new ArrayList<CondenseCatalogInfo>();
		createCatalogProvider();
	}

	/**
	 * Returns null once cancellation is requested or the list is used up, which ends the run. The
	 * list is loaded on the first call only, so each policy is handed out once. Example: with
	 * policies A, B and C, calls return A, B, C and then null.
	 */
	public Object next() {
		if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
			return null;
		}
		// Loading the list also creates protectionCleanup, which process needs for logically
		// deleted policies.
		if (!policiesObtained) {
			getPolicesForCleanup();
			policiesObtained = true;
		}
		Policy policy = null;
		if (policies.size() != 0) {
			// Taken from the front, so policies are processed in the order getAllPolicies returned
			// them.
			policy = policies.remove(0);
		}
		return policy;
	}
	/**
	 * Handles one policy from next and always returns null. The outcome is recorded only in
	 * failedPolicies. A policy without an id skips the expired-job lookup and condensing but can
	 * still be cleaned up if it is logically deleted.
	 */
	public Object process(Object item) {
		Policy policy = (Policy)item;
		try {
			if(policy.getId() != null) { 
			    // The job ids are stored on the policy because cleanupExpiredJob reads them from
			    // there.
			    policy.setJobIds(getjobIdsForCleanup(policy.getId()));
			    // Condensing runs only when the preference is explicitly true.
			    if(condenseInMaintenance != null && condenseInMaintenance) {
			    	cleanupExpiredJob(policy);	
			    }
			}
			//Clean up logically deleted policies and their jobs and job sessions.
			if(policy.isLogicalDelete()) {
				// The cleanup reports its result through the CLEANUP_TASK_STATUS property of the
				// task context, which is read just below.
				protectionCleanup.cleanupPolicy(policy, taskContext);
				// if policy cleanup fails, mark the policy maintained 
				//This is done to prevent re-attempting policy cleanup
				if(policy.isLogicalDelete() && policy.isCleanupFailed() && !policy.isPurged()) {
					policyUtils.policyMaintained(policy, taskContext.getJobsessionContext().getRunAsUserContext());
				}
				// A missing status is not counted as a failure; any non-null status other than
				// COMPLETED is.
				XSBStatus status = (XSBStatus)taskContext.getProperty("CLEANUP_TASK_STATUS");
				if(status != null && !status.equals(XSBStatus.COMPLETED)) {
					failedPolicies.put(policy.getName(), "");
				}
			}
		}
		catch (Exception e) {
			// Any exception from the lookups, condensing or cleanup ends up here. The policy is
			// recorded as failed with the message, and the run continues with the next policy.
			String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CLEANUP_FAILED, new Object[] {policy.getName(), e.getMessage()});
			logger.error(message);
			logger.info(message, e);
			failedPolicies.put(policy.getName(), e.getMessage());
		}
		return null;
	}

	/**
	 * Produces no follow-on task parameters.
	 */
	public List<JobTaskParameters> consume(Object item) {
		return null;
	}

	/**
	 * Closes the client connection if the field still holds one. If no policy failed, the status
	 * property is left untouched. Example: 1 failure out of 4 policies gives PARTIAL, and 4 out of
	 * 4 gives FAILED.
	 */
	public void afterExecution(XSBStatus status) {
		destroyIBM2Session();
        //Not failing the entire thing for a one policy failure, return partial in the cleanupTaks. 
        if(failedPolicies.size() != 0 ) {
        	if(failedPolicies.size() == totalPolicies){
        		taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.FAILED);
        	}else{
        		taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.PARTIAL);
        	}
        } 
		logger.info("IbmSvc2Maint:CondenseInfo: FailedJobsessions = "+failedCondenseCatInfo.size());
        if (failedCondenseCatInfo != null && failedCondenseCatInfo.size()>0) {
        	for (CondenseCatalogInfo info : failedCondenseCatInfo) {
        		logger.info("IbmSvc2Maint:CondenseInfo: JobId="+info.getJobId()+", SourceNode="+info.getSourceNode()+
        				",SubPolicyName="+info.getSubPolicyName()+",JobsessionId="+info.getJobsessionId());
			}
        	// Cleared after logging, so a later call on this instance would not log these entries
        	// again.
        	failedCondenseCatInfo.clear();
		}
	}
	
	//Gets the policies at a provider level per Job Instance
	private void getPolicesForCleanup() {
		// Loads every policy registered for the ibmsvc2 service provider, as seen by the run-as
		// user.
		policies = policyUtils.getAllPolicies("com.ibm.cdm.serviceprovider.protection.ibmsvc2", taskContext.getJobsessionContext().getRunAsUserContext());
		// Fetched here, once per run, so that process can clean up logically deleted policies.
		protectionCleanup=protectionCleanupFactory.getProtectionCleanup();
	    if (policies == null || policies.size() == 0) {
	    	// A null result is replaced with an empty list so that next can check its size safely.
	    	policies = new ArrayList<Policy>();
	    	LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.NO_POLICIES_TO_CLEANUP));
	    }
	    else {
	    	LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.NUMBER_POLICIES_TO_CLEANUP, new Object[] {policies.size()}));
	    }
	   	// Counted before next removes anything, so this is the full number of policies in the run.
	   	totalPolicies = policies.size();
	   	// Copies the createconsistencygroup option from each policy spec onto the policy. The
	   	// value is cast to Boolean, so a non-Boolean value throws ClassCastException.
	   	// getPolicyOptions later overwrites this flag from each session's own spec.
	   	for(Policy policy : policies) {
	   		Map<String,Object> spec = policy.getSpec();
	   		if (spec != null) {
	   			@SuppressWarnings("unchecked")
				Map<String,Object> option = (Map<String, Object>) spec.get(OPTION);
	   			if (option != null) {
		   			Object opt = option.get(CREATECONSISTENCYGROUP);
		   			if (opt != null) {
		   				logger.info("IbmSvc2Maint:CondenseInfo: PolicyName = "+policy.getName()+"("+policy.getId()+"), Option createconsistencygroup: "+opt);
		   				policy.setConsistencyGrpEnabled((Boolean) opt);
		   			}
	   			}
	   		}
	   	}
	}

	//get all expired job sessions Ids for the policy
	private List<String> getjobIdsForCleanup(final String policyId) {
		// The includeHasCondensed preference decides whether sessions that were already condensed
		// are included. A null result is returned as is, and cleanupExpiredJob then stops early.
		// The job-id count is logged with the policy-count messages.
		List<String> jobIds;
		
		if(condenseIncludeHasCondensed != null && condenseIncludeHasCondensed) {
			jobIds =  policyUtils.getExpiredJobSessionsJobIds(policyId,taskContext.getJobsessionContext().getRunAsUserContext());
		}else {
			jobIds = policyUtils.getExpiredNotCondensedJobSessionsJobIds(policyId,taskContext.getJobsessionContext().getRunAsUserContext());
		}
		if (jobIds == null || jobIds.size() == 0) {
	    	LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.NO_POLICIES_TO_CLEANUP));
		}
		else {
			LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.NUMBER_POLICIES_TO_CLEANUP, new Object[] {jobIds.size()}));
		}
		return jobIds;
	}

	/**
	 * For each expired job id, it picks the expired sessions and fills in missing sub-policy data
	 * from snapshot catalog records. It then either cleans up an empty safeguarded consistency
	 * group or runs condense workers on each source node. Exceptions are caught for each session,
	 * so one failing session does not stop the rest of the job or policy.
	 */
	private void cleanupExpiredJob(Policy policy) {

		List<JobSession> sessions;
		
		String serviceId = policy.getServiceId();
		// A null service id is not filtered; only a non-null id without the ibmsvc2 substring
		// returns early.
		if (serviceId != null) {
			if (!serviceId.contains(IBMSVC2)) {
				return;
			}
		}
		
		logger.info("IbmSvc2Maint:CondenseInfo: PolicyName  = "+policy.getName());
		logger.info("IbmSvc2Maint:CondenseInfo: PolicyId    = "+policy.getId());
		// No job ids means nothing to condense.
		if (policy.getJobIds() == null) {
			return;
		}
		if (policy.getJobIds().size()>0) {
			logger.info("IbmSvc2Maint:CondenseInfo: HasExpiredJobs = "+policy.getJobIds());
		} else {
			logger.info("IbmSvc2Maint:CondenseInfo: ExpiredJobs = "+policy.getJobIds());
		}
		List<String> jobIds = policy.getJobIds();
		for (String jobId : jobIds) {
			// These maps are reset for each job so they hold only that job's data.
			ibmNodeMap.clear();
			includedVolumes.clear();
			excludedVolumes.clear();
			if(condenseIncludeHasCondensed != null && condenseIncludeHasCondensed) {
				sessions = policyUtils.getExpiredJobSessions(jobId, taskContext.getJobsessionContext().getRunAsUserContext());
				// Caps how many already-condensed expired sessions are included for one job; a
				// null or non-positive max means there is no cap.
				if(condenseIncludeHasCondensedMax != null && condenseIncludeHasCondensedMax > 0) {
					int count = 0;
					for (JobSession  session : sessions) {
						if(session.getHasCondensed() && session.getExpired()) {
							count++;
						}
					}
					// Drops the first toRemove condensed and expired sessions in list order and
					// keeps all others in their order. Example: a max of 2 with 5 such sessions
					// among 8 gives toRemove 3, so 5 sessions remain.
					if(count > condenseIncludeHasCondensedMax) {
						List<JobSession> sessionsTmp = new ArrayList<JobSession>();
						int toRemove = count - condenseIncludeHasCondensedMax;
						logger.info("IbmSvc2Maint:CondenseInfo: JobId = "+jobId+", ExpiredJobSessions = "+sessions.size());
						logger.info("IbmSvc2Maint:CondenseInfo: JobId = "+jobId+", HasCondensedJobSessions = "+count+"("+condenseIncludeHasCondensedMax+")");
						logger.info("IbmSvc2Maint:CondenseInfo: JobId = "+jobId+", RemoveHasCondensedExpiredJobSessions = "+toRemove);
						int removed = 0;
						for (JobSession  session : sessions) {
							if(session.getHasCondensed() && session.getExpired()) {
								if(removed < toRemove) {
									removed++;
									continue;
								} else {
									sessionsTmp.add(session);
								}
							} else {
								sessionsTmp.add(session);
							}
						}
						sessions = sessionsTmp;
					}
				}
			} else {
				sessions = policyUtils.getExpiredNotCondensedJobSessions(jobId, taskContext.getJobsessionContext().getRunAsUserContext());
			}
			logger.info("IbmSvc2Maint:CondenseInfo: JobId = "+jobId+", ExpiredJobSessions = "+sessions.size());
			
			for (JobSession  session : sessions) {
				// The session spec is taken from the policy snapshot stored with the session, so
				// the option readers below use that copy rather than the current policy.
				if(session.getPolicySnapshot() != null){
					@SuppressWarnings("unchecked")
					Map<String, Object> spec = (Map<String, Object>)(session.getPolicySnapshot()).get("spec");
					session.setSpec(spec);
				}
				// When the sub-policy type or name is missing, up to 10 catalog snapshots with
				// this session id are read. Each snapshot that has ProtectionInfo overwrites both
				// values, so the last such snapshot wins.
				if(session.getSubPolicyType() == null || session.getSubPolicyName() == null) {
					List<FilterSpec> filterSpecs = ApiFilterUtils.getFilterSpec("sessionId","=" ,session.getSessionId());
					String filterString = ApiFilterUtils.getFilterString(filterSpecs);
					List<IBMSVC2VolumeSnapshot> snapshots = this.catalogProvider.query(new IBMSVC2VolumeSnapshot(), filterString, null, 0, 10, XSBFilterCriteria.CollectionCriteria.BASEONLY.name());
					for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
						ProtectionInfo pi = snapshot.getProtectionInfo();
						if(pi != null) {
							session.setSubPolicyType(pi.getSubPolicyType());
							session.setSubPolicyName(pi.getSubPolicyName());
						}
					}
				}
			}

			for (JobSession  session : sessions) {
				// A session still without a sub-policy name is only used for empty consistency
				// group cleanup. That needs consistency groups enabled on the policy and a
				// safeguarded session; every other case is skipped by the continue below.
				if (session.getSubPolicyName() == null) {
					if (policy.isConsistencyGrpEnabled()) {
						if(session.isSafeGuarded()) {
							logger.info("IbmSvc2Maint:CondenseInfo: Condense SafeGuard Empty CG: JobId     = "+session.getJobId());
							logger.info("IbmSvc2Maint:CondenseInfo: Condense SafeGuard Empty CG: JobName   = "+session.getJobName());
							logger.info("IbmSvc2Maint:CondenseInfo: Condense SafeGuard Empty CG: SessionId = "+session.getSessionId());
						
							try {
								// Cleared before resolving so that these fields only ever hold
								// nodes for this session.
								sourceNodes = null;
								sourceNode = null;
								getNodeAndCreateSession(policy, session);
								for (IBM2ProviderNode srcNode : sourceNodes ) {
									// Nodes with no catalogued consistency group for this job are
									// skipped.
									IBMSVC2EmulatedConsistGroup consistencyGroup = getConsistencyGroup(jobId, srcNode.getId());
									if (consistencyGroup!=null){
										// The client must be set before getCondenseInfoForJobId
										// runs, because that method copies the client field into
										// the worker's CondenseInfo.
										client = createIBM2Session(srcNode); 
										
										CondenseInfo condenseInfo = null;
										int threadCount = 1;

										List<ExecutorService> execServices = new ArrayList<ExecutorService>();
										List<Future<String>> resultList = new ArrayList<Future<String>>();

										ExecutorService exeService=Executors.newFixedThreadPool(threadCount);

										execServices.add(exeService);
										condenseInfo = getCondenseInfoForJobId(policy, jobId, session, srcNode, null, consistencyGroup);
										// Tells the worker that this run cleans up an empty
										// consistency group rather than condensing volumes.
										condenseInfo.setCleanupEmptyConsistencyGroup(true);
										CondenseWorker condenseWorker = condenseWorkerFactory.getCondenseWorker(condenseInfo);
										Future<String> result = exeService.submit(condenseWorker);
										resultList.add(result);
										addCondensedInfo(condenseInfo);
										
										// The pool is shut down and then awaited. The loop retries
										// after every 20-minute timeout or interrupt, so the
										// thread blocks until the worker has finished.
										for (ExecutorService execService : execServices) {
											execService.shutdown();
										}
										for (ExecutorService execService : execServices) {
											boolean terminated = false;
											do {
												try {
													terminated = execService.awaitTermination(20, java.util.concurrent.TimeUnit.MINUTES);
												} catch (InterruptedException e) {
													logger.error("Fc Codense task is interrupted... time out");
												}
											}while(!terminated);
										}
										// Closed only after the workers are done, since they use
										// this connection.
										destroyIBM2Session(client);
									}
								}
							} catch(Exception ex) {
								logger.info("IbmSvc2Maint:CondenseInfo: Condense CG Failed: JobId      = "+session.getJobId());
								logger.info("IbmSvc2Maint:CondenseInfo: Condense CG Failed: JobName    = "+session.getJobName());
								logger.info("IbmSvc2Maint:CondenseInfo: Condense CG Failed: SessionId  = "+session.getSessionId());
							}
						}
					}
					continue;
				}
				try {
					sourceNodes = null;
					sourceNode = null;
					// Sets sourceSelection, sourceSpecResolver and sourceNodes. getPolicyOptions
					// must follow before getVolumesForJob, because it sets the skip and
					// consistency group flags on the policy that the volume lookup and the branch
					// below read.
					getNodeAndCreateSession(policy, session);
					getPolicyOptions(policy, session);
					for (IBM2ProviderNode srcNode : sourceNodes ) {
						client = createIBM2Session(srcNode); 
						Iterator<IBMSVC2Volume> itr = null;
						CondenseInfo condenseInfo = null;
						// The same volume list is fetched again inside getCondenseInfoForJobId for
						// each worker.
						List<IBMSVC2Volume> ibmVolumes = getVolumesForJob(policy, jobId, srcNode);
						List<ExecutorService> execServices = new ArrayList<ExecutorService>();
						List<Future<String>> resultList = new ArrayList<Future<String>>();
						
						if (!processed) {
							itr = ibmVolumes.iterator();
							processed = true;
						}
						// With consistency groups enabled, one worker handles the whole group on a
						// single thread. If no group is catalogued, null is passed to the worker.
						if (policy.isConsistencyGrpEnabled()) {
							int threadCount = 1;
							ExecutorService exeService=Executors.newFixedThreadPool(threadCount);
							execServices.add(exeService);

							IBMSVC2EmulatedConsistGroup consistencyGroup = getConsistencyGroup(jobId, srcNode.getId());
							condenseInfo = getCondenseInfoForJobId(policy, jobId, session, srcNode, null, consistencyGroup);
							CondenseWorker condenseWorker = condenseWorkerFactory.getCondenseWorker(condenseInfo);
							Future<String> result = exeService.submit(condenseWorker);
							resultList.add(result);
							addCondensedInfo(condenseInfo);
							
						} else {
							// Pool size is the smaller of the selection size and 5. Example: 8
							// selections give 5 threads and 3 give 3. An empty selection gives 0,
							// which newFixedThreadPool rejects with IllegalArgumentException,
							// caught below as a session failure.
							int threadCount = sourceSelection.size() > 5 ? 5: sourceSelection.size();
							ExecutorService executorService = Executors.newFixedThreadPool(threadCount);
							execServices.add(executorService);

							for (IBMSVC2Volume ibmVolume : ibmVolumes ) {
									condenseInfo = getCondenseInfoForJobId(policy, jobId, session, srcNode, ibmVolume, null);
									// Skips a volume already submitted earlier in this executor's
									// lifetime for the same job, sub-policy, node, volume key and
									// session.
									// condenseCatInfo is never cleared between policies or jobs.
									if (!hasCondensed(condenseInfo)) {
										CondenseWorker condenseWorker = condenseWorkerFactory.getCondenseWorker(condenseInfo);
										Future<String> result = executorService.submit(condenseWorker);
										resultList.add(result);
										addCondensedInfo(condenseInfo);
									}
							}
						}
						// Number of workers that returned failed or threw.
						int count = 0;
						// future.get() blocks until that worker finishes. A returned "failed", or a
						// worker that throws or is interrupted, is counted as a failure.
						for (Future<String> future: resultList){
							 try { 
							        if (future.get().equalsIgnoreCase(FAILED)) {
							        	count++;
							        }
							      } catch (InterruptedException | ExecutionException e) {
							          logger.info("Error occured in condense thread ::: "+e);
							          count++;
							      }
						}
							
						// Example: with 4 futures, 0 failures gives success, 4 gives failed and 1
						// gives partial. An empty result list, where every volume was skipped,
						// counts as success.
						if (count == 0) {
							condenseStatus = SUCCESS;
						} else if(count == resultList.size()){
							condenseStatus = FAILED;
						}
						else {
							condenseStatus = PARTIAL;
						}
						// Records the CondenseInfo built last for this node, and at most once for
						// each job, sub-policy, node and session combination.
						if ((condenseStatus.equalsIgnoreCase(FAILED) || condenseStatus.equalsIgnoreCase(PARTIAL)) && 
								condenseInfo!=null && !hasFailedCondensed(condenseInfo)) {
							addFailedCondensedInfo(condenseInfo);
						}
						
						// Every future has already completed through get, so this shutdown and
						// wait only closes the pools.
						for (ExecutorService execService : execServices) {
							execService.shutdown();
						}
						for (ExecutorService execService : execServices) {
							boolean terminated = false;
							do {
								try {
									terminated = execService.awaitTermination(20, java.util.concurrent.TimeUnit.MINUTES);
								} catch (InterruptedException e) {
									logger.error("Fc Codense task is interrupted... time out");
								}
							}while(!terminated);
						}
						destroyIBM2Session(client);
					}
				} catch(Exception ex) {
					logger.info("IbmSvc2Maint:CondenseInfo: Condense Failed: JobId         = "+session.getJobId());
					logger.info("IbmSvc2Maint:CondenseInfo: Condense Failed: JobName       = "+session.getJobName());
					logger.info("IbmSvc2Maint:CondenseInfo: Condense Failed: SessionId     = "+session.getSessionId());
					logger.info("IbmSvc2Maint:CondenseInfo: Condense Failed: SubPolicyName = "+session.getSubPolicyName());
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A match needs equal job id, sub-policy name and id, node name, volume primary key and
	 * session id. The sub-policy id is the policy id, and the volume key is null when the info has
	 * no source volume.
	 */
	private boolean hasCondensed(CondenseInfo condenseInfo) {
		String primaryKey = null;
		if (condenseInfo.getSourceVol() != null) {
			IBMSVC2Volume sourceVol = condenseInfo.getSourceVol();
			if (sourceVol != null) {
				primaryKey = sourceVol.getPrimaryKey();
			}
		}
		for (CondenseCatalogInfo catInfo : condenseCatInfo) {	
			if (catInfo.getJobId().equals(condenseInfo.getJobId()) &&
					catInfo.getSubPolicyName().equals(condenseInfo.getSubPolicyName()) &&
					catInfo.getSubPolicyId().equals(condenseInfo.getSubPolicyId()) &&
					catInfo.getSourceNode().equals(condenseInfo.getSourceNode().getName()) &&
					catInfo.getVolumePrimaryKey().equals(primaryKey) &&
					catInfo.getJobsessionId().equals(condenseInfo.getJobsessionId())) {
				return true;
			}
		}
		return false;
	}
	
	// Checks whether this job session has already been recorded as failed
	private boolean hasFailedCondensed(CondenseInfo condenseInfo) {
		for (CondenseCatalogInfo catInfo : failedCondenseCatInfo) {	
			if (catInfo.getJobId().equals(condenseInfo.getJobId()) &&
					catInfo.getSubPolicyName().equals(condenseInfo.getSubPolicyName()) &&
					catInfo.getSubPolicyId().equals(condenseInfo.getSubPolicyId()) &&
					(condenseInfo.getSourceNode() == null || catInfo.getSourceNode().equals(condenseInfo.getSourceNode().getName())) &&
					catInfo.getJobsessionId().equals(condenseInfo.getJobsessionId())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stores the node name rather than the node object, and a null volume key for consistency
	 * group entries that have no source volume.
	 */
	private void addCondensedInfo(CondenseInfo info) {
		String primaryKey = null;
		if(info.getSourceVol() != null) {
			IBMSVC2Volume sourceVol = info.getSourceVol();
			primaryKey = sourceVol.getPrimaryKey();
		}
		CondenseCatalogInfo catInfo = new CondenseCatalogInfo(info.getJobId(), info.getSubPolicyName(),
				info.getSubPolicyId(), info.getSourceNode().getName(), primaryKey, info.getJobsessionId());
		condenseCatInfo.add(catInfo);
	}
	
	/**
	 * The volume key is always null, so failures are tracked per session and node, not per volume.
	 */
	private void addFailedCondensedInfo(CondenseInfo info) {
		CondenseCatalogInfo catInfo = new CondenseCatalogInfo(info.getJobId(), info.getSubPolicyName(),
				info.getSubPolicyId(), info.getSourceNode().getName(), null, info.getJobsessionId());
		failedCondenseCatInfo.add(catInfo);
	}
	
	/**
	 * Builds all inputs for one worker. It reads the client field, so the caller must set that
	 * first. It also sets the job session context's job id to this job before passing the task
	 * context along, and it queries catalog snapshots for every selected volume.
	 */
	private CondenseInfo getCondenseInfoForJobId(Policy policy, String jobId, JobSession jobSession, IBM2ProviderNode srcNode, 
			IBMSVC2Volume srcVol, IBMSVC2EmulatedConsistGroup consistencyGrp) {
		CondenseInfo condenseInfo = new CondenseInfo();

		List<IBMSVC2Volume> ibm2Volumes = getVolumesForJob(policy, jobId, srcNode);
		condenseInfo.setClient(client);
		condenseInfo.setCatalogProvider(catalogProvider);
		condenseInfo.setConsistencyGrpEnabled(policy.isConsistencyGrpEnabled());
		taskContext.getJobsessionContext().setJobId(jobId);
		condenseInfo.setTaskContext(taskContext);
		condenseInfo.setSubPolicyName(jobSession.getSubPolicyName());
		condenseInfo.setJobId(jobId);
		condenseInfo.setSourceNode(srcNode);
		condenseInfo.setJobHelper(null);
		condenseInfo.setSubPolicyId(policy.getId());
		condenseInfo.setJobsessionId(jobSession.getSessionId());
		// A null retention is treated as 0. A count unit sets instances and a day unit sets age,
		// clearing the other value; any other unit leaves both unset. Example: 7 with unit "day"
		// gives age 7 and instances 0.
		long retention = jobSession.getRetention() == null ? 0 : jobSession.getRetention();
		if (jobSession.getRetentionUnit().equalsIgnoreCase(RETENTIONUNIT_COUNT))
		{
			condenseInfo.setRetentionInstances((int)retention);
			condenseInfo.setRetentionAge(0);
		} else if (jobSession.getRetentionUnit().equalsIgnoreCase(RETENTIONUNIT_DAY))
		{
			condenseInfo.setRetentionAge((int)retention);
			condenseInfo.setRetentionInstances(0);
		}
		condenseInfo.setConsistencyGrp(consistencyGrp);
		condenseInfo.setSourceVol(srcVol);
		condenseInfo.setSourceSelection(ibm2Volumes);

		// Collects distinct snapshot labels from the snapshots of every selected volume, not only
		// the worker's own volume. Session ids are compared as strings, so snapshot session 1234
		// matches session id "1234".
		List<String> prefixes = new ArrayList<String>();
		if (ibm2Volumes!=null && ibm2Volumes.size()>0) {
			for (IBMSVC2Volume vol : ibm2Volumes) {
				List<IBMSVC2VolumeSnapshot> snapshots = catalogProvider.getVolumeSnapshots(vol.getIbmSvc2VolumeId(), srcNode.getName());
				for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
					ProtectionInfo pi = snapshot.getProtectionInfo();
					if (pi != null) {
						List<String> labels = pi.getSnapLabels();
						if (labels != null && labels.size()>0) {
							for (String label : labels) {
								// only labels of snapshots belonging to this job session
								if (!prefixes.contains(label) && (Long.toString(snapshot.getSessionId()).compareTo(jobSession.getSessionId())==0)) {  
									prefixes.add(label);
								}
							}
						}
					}
				}
			}
		}
		condenseInfo.setSnapPrefixes(prefixes);
		logger.info("IbmSvc2Maint:CondenseInfo: JobId                  = "+jobId);
		logger.info("IbmSvc2Maint:CondenseInfo: SubPolicyName          = "+jobSession.getSubPolicyName());
		logger.info("IbmSvc2Maint:CondenseInfo: SubPolicyId            = "+policy.getId());
		logger.info("IbmSvc2Maint:CondenseInfo: SourceNode             = "+srcNode.getName());
		logger.info("IbmSvc2Maint:CondenseInfo: Retention              = "+jobSession.getRetention());
		logger.info("IbmSvc2Maint:CondenseInfo: RetentionUnit          = "+jobSession.getRetentionUnit());
		logger.info("IbmSvc2Maint:CondenseInfo: SafeGuarded            = "+jobSession.isSafeGuarded());
		logger.info("IbmSvc2Maint:CondenseInfo: Prefixes               = "+prefixes.toString());
		logger.info("IbmSvc2Maint:CondenseInfo: ConsistencyGrpEnabled  = "+policy.isConsistencyGrpEnabled());
		if (consistencyGrp!=null) {
			logger.info("IbmSvc2Maint:CondenseInfo: ConsistencyGroup     = "+consistencyGrp.getName());
		} else {
			logger.info("IbmSvc2Maint:CondenseInfo: ConsistencyGroup     = null");
		}
		if (srcVol!=null) {
			logger.info("IbmSvc2Maint:CondenseInfo: SourceVolume           = "+srcVol.getName());
		} else {
			logger.info("IbmSvc2Maint:CondenseInfo: SourceVolume           = null");
		}
		if (ibm2Volumes!=null && ibm2Volumes.size()>0) {
			for (IBMSVC2Volume vol : ibm2Volumes ) {
				logger.info("IbmSvc2Maint:CondenseInfo: SelectedSourceVolume   = "+vol.getName());
			}
		}
		
		return condenseInfo; 
	}
	
	/**
	 * Filters on both job id and provider node id and reads up to 1024 groups. The first one is
	 * returned, or null when none match.
	 */
	private IBMSVC2EmulatedConsistGroup getConsistencyGroup(String jobId, String providerNodeId) {
		IBMSVC2EmulatedConsistGroup ibmCg = null;
		List<IBMSVC2EmulatedConsistGroup> ibmCgs;
		List<FilterSpec> filterSpecs = ApiFilterUtils.getFilterSpec("jobId","=" ,jobId);
		filterSpecs = ApiFilterUtils.addFilterSpec(filterSpecs,"providerNodeId","=" ,providerNodeId);
		String filterString = ApiFilterUtils.getFilterString(filterSpecs);

		ibmCgs = this.catalogProvider.query(new IBMSVC2EmulatedConsistGroup(), 
				filterString, null, 0, 1024, XSBFilterCriteria.CollectionCriteria.BASEONLY.name());
		if (ibmCgs != null && !ibmCgs.isEmpty()) {
			 ibmCg = ibmCgs.get(0);
		}
		return ibmCg;
	}
	
	
	/**
	 * The skip-FlashCopy-targets flag comes from the policy, where getPolicyOptions sets it. A
	 * null result becomes an empty list so callers can iterate without checks.
	 */
	private List<IBMSVC2Volume> getVolumesForJob(Policy policy, String jobId, IBM2ProviderNode srcNode) {
		List<IBMSVC2Volume> volumes = sourceSpecResolver.getIBM2Volumes(srcNode, policy.isSkipFCtargets(), true);
		if (volumes == null)
		{
			return Collections.<IBMSVC2Volume>emptyList();
		}
		else
		{
			return volumes;
		}
	}
	
	/**
	 * Finds each sub-policy whose type equals the session's sub-policy type and sets the session's
	 * sub-policy name from it. If that sub-policy's source is marked primary, it takes the
	 * "source" list from the session spec. With several matches, the last primary match wins; with
	 * none, it throws InvalidPolicyDefinitionException.
	 */
	void getSourceSelectionSpec(Policy policy, JobSession jobSession) {
		String subPolicyType = jobSession.getSubPolicyType();
        List<Map<String, Object>> subPolicies = policy.getSubPolicies();
        sourceSelection=null;
        for (Object subPolicyObject : subPolicies) {
            LifeCycleSubPolicyHelper sp = new LifeCycleSubPolicyHelper((Map<String, Object>) subPolicyObject, messageSource);
            if(sp.getType().equals(subPolicyType)) {
                jobSession.setSubPolicyName(sp.getName());
                Map<String, Object> subPolicySource = sp.getSource();
                Boolean primarysource = (Boolean)subPolicySource.get("primarysource");
                if(primarysource) {
                	Map<String, Object> spec = jobSession.getSpec();
                	sourceSelection = (List<Object>) spec.get("source");
                }
            }
        }
        //Checking fail-fast here itself if a valid primary source is not found
        if(sourceSelection == null) {
        	String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.ERROR_INVALID_POLICY_DEFN) + 
					" (source is not primary)";
			throw new InvalidPolicyDefinitionException(message);
        }
	}
	
	/**
	 * Opens a new connection from the node's host address, user name and password; the caller must
	 * close it with destroyIBM2Session.
	 */
	private IBMSVC2Client createIBM2Session(IBM2ProviderNode srcNode) {
		
		logger.info("IbmSvc2Maint:CondenseInfo: CreateSession: HostAddr = "+srcNode.getHostAddress());
		logger.info("IbmSvc2Maint:CondenseInfo: CreateSession: UserName = "+srcNode.getUsername());

		IBMSVC2ClientParam param = new IBMSVC2ClientParam(srcNode.getHostAddress(), srcNode.getUsername(), srcNode.getPassword());
		return ibm2Prov.createConnection(param);
	}
	
	/**
	 * Closes the connection held in the client field and clears the field; afterExecution uses it
	 * to release a connection that is still held.
	 */
	private void destroyIBM2Session() {
		if (client != null) {
			ibm2Prov.destroyConnection(client);
			client = null;
		}
	}
	
	/**
	 * Closes a connection passed in by the condense loop once its workers have finished.
	 */
	private void destroyIBM2Session(IBMSVC2Client cli) {
		if (cli != null) {
			ibm2Prov.destroyConnection(cli);
			cli = null;
		}
	}
	
	/**
	 * Resolves the source selection and builds a resolver using the user session id stored in the
	 * job session context, then keeps every resolved node and the first one, or null. Opens no
	 * storage connection; createIBM2Session does that per node.
	 */
	private void getNodeAndCreateSession(Policy policy, JobSession jobSession) {

		getSourceSelectionSpec(policy, jobSession);
		SessionIdentifier sessionId = (SessionIdentifier) taskContext.getJobsessionContext().getProperty("userSessionId");
		sourceSpecResolver =  sourceResolutionFactory.getLifeCyclePolicyHelper(sourceSelection, sessionId.getID(), 
		taskContext.getJobsessionContext().getRunAsUserContext());

        List<IBM2ProviderNode> nodes = sourceSpecResolver.getIBM2Nodes();
        sourceNodes = nodes;
        if (nodes.size()>0) {
        	sourceNode = nodes.get(0); 
        } else {
        	sourceNode = null;
        }
        if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
            return;
        }
	}

	/*
	 * create catalog provider
	 */
	private void createCatalogProvider() {
		if(catalogProvider == null) {
			catalogProvider = new ProtectionCatalogProviderContext((RecoveryVmwareCatalogProvider)catalogFactory.getCatalog("recovery", null).connect(null), sessionContext, messageSource);
		}
		sessionContext.setProperty("catalogProvider", catalogProvider);
	
	}

	/**
	 * Reads spec.option.createconsistencygroup and returns false when the spec is null or the
	 * value is missing.
	 */
	private boolean isConsistencyGroupEnabled(JobSession session) {
		Map<String, Object> options;
		Boolean cc;
		Object spec = session.getSpec();
		if(spec != null) {
			options = (Map<String, Object>)((Map<String, Object>)spec).get("option");
			cc = (Boolean)options.get("createconsistencygroup");
			if(cc != null) {
				return cc;
			}
 		}		
		return false;
	}

	/**
	 * Copies the session's retention and options onto this instance and onto the policy. This
	 * overrides the consistency group flag loaded from the policy spec, so later branches follow
	 * the session's own options.
	 */
	void getPolicyOptions(Policy policy, JobSession jobsession) {
		long retention = 0;
		if (jobsession.getRetention() != null) {
			retention = jobsession.getRetention();
		}
		if (jobsession.getRetentionUnit().equalsIgnoreCase(RETENTIONUNIT_COUNT)) {
			this.retentionInstances = (int)retention;
		} else if (jobsession.getRetentionUnit().equalsIgnoreCase(RETENTIONUNIT_DAY)) {
			this.retentionAge = (int)retention;
		}
		skipFCtargets = getSkipFCTargetVolumeOption(jobsession);
		skipGCMVvols = getSkipGMCVVolumeOption(jobsession); 
		consistencyGrpEnabled = isConsistencyGroupEnabled(jobsession);
		policy.setConsistencyGrpEnabled(consistencyGrpEnabled);
		policy.setSkipFCtargets(skipFCtargets);
		policy.setSkipGCMVvols(skipGCMVvols);
	}
	
	/**
	 * Reads spec.option.skipflashcopytargets and returns false when the spec is null or the value
	 * is missing.
	 */
	public boolean getSkipFCTargetVolumeOption(JobSession session) {
		Map<String, Object> options;
		Boolean value;
		Object spec = session.getSpec();
		if(spec != null) {
			options = (Map<String, Object>)((Map<String, Object>)spec).get("option");
			value = (Boolean)options.get("skipflashcopytargets");
			if(value != null) {
				return value;
			}
 		}		
		return false;
	}
	
	/**
	 * Reads spec.option.skipgmcvsourcevolumes and returns false when the spec is null or the value
	 * is missing.
	 */
	public boolean getSkipGMCVVolumeOption(JobSession session) {
		Map<String, Object> options;
		Boolean value;
		Object spec = session.getSpec();
		if(spec != null) {
			options = (Map<String, Object>)((Map<String, Object>)spec).get("option");
			value = (Boolean)options.get("skipgmcvsourcevolumes");
			if(value != null) {
				return value;
			}
 		}		
		return false;
	}
	
	/**
	 * Reads spec.option.keepsourcevolumename and returns false when the spec is null or the value
	 * is missing.
	 */
	public boolean getKeepSourceVolumeNameOption(JobSession session) {
		Map<String, Object> options;
		Boolean value;
		Object spec = session.getSpec();
		if(spec != null) {
			options = (Map<String, Object>)((Map<String, Object>)spec).get("option");
			value = (Boolean)options.get("keepsourcevolumename");
			if(value != null) {
				return value;
			}
 		}		
		return false;
	}
	
	/**
	 * Returns the option from the first sub-policy whose name matches, or null when no sub-policy
	 * matches.
	 */
	public Object getOption(Policy policy, String subPolicyName, String optionName) {
        List<Map<String, Object>> subPolicies = policy.getSubPolicies();
        for (Object subPolicyObject : subPolicies) {
            LifeCycleSubPolicyHelper sp = new LifeCycleSubPolicyHelper((Map<String, Object>) subPolicyObject, messageSource);
            if (sp.getName().equals(subPolicyName)) {
            	return sp.getOption(optionName);
            }
        }
        return null;
	}
}
