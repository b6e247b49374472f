/*
 * Runs the catalog condense step for one IBM SVC source node as a chunk executor. beforeExecution
 * reads preferences, task parameters and sub-policy options from the task and job session
 * contexts, resolves the source node and opens a storage client. next does all the condense work
 * in one call: unless the job is cancelled or the preference turns it off, it hands CondenseInfo
 * objects to CondenseWorkers on a fixed thread pool and tallies their results into condenseStatus.
 * afterExecution closes the client and turns that status into the task summary. The instance
 * fields carry state between these phases, so beforeExecution must run before next.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2.catalogcondense;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.service.preference.util.PreferenceUtil;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.ProtectionServiceProviderUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.SummaryTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.TaskStatusUpdater;
import com.syncsort.dp.xsb.serviceprovider.commons.exception.InvalidPolicyDefinitionException;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ApiFilterUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionCatalogProviderContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionSourceSpecResolver;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.IBM2VolumeHelperFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.LifeCyclePolicyHelperFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.ProtectionSourceSpecResolutionFactory;
import com.syncsort.dp.xsb.serviceprovider.protection.common.SnapshotTaskProgressCollector;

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
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every bean lookup a fresh instance, so the per-task fields below are never
 * shared between lookups.
 */
@Component("ibmSvc2CatalogCondenseExecutor")
@Scope("prototype")
public class CatalogCondense implements ChunkExecutor {

	private static final String SAFEGUARD = "SAFEGUARD";

	@Autowired
	private IBM2VolumeHelperFactory ibm2VolumeHelperFactory;

	@Autowired
	private ProtectionSourceSpecResolutionFactory sourceResolutionFactory;

	@Autowired
	private EnumMessageSource messageSource;

	@Autowired
	private IBMSVC2Provider ibm2Prov;

	@Autowired
	private LifeCyclePolicyHelperFactory policyHelperFactory;

	@Autowired
	private CondenseWorkerFactory condenseWorkerFactory;

	/**
	 * Set first in beforeExecution and read by every later phase; the context-derived fields after
	 * it are filled there too.
	 */
	private TaskContext taskContext;
	private TaskStatusUpdater taskStatusUpdate;
	private SummaryTaskInfo sti;
	private String subPolicyName;
	private String subPolicyId;
	private String swfName;
	private String subPolicyLabel;
	private String subPolicyType;
	private String subPolicySubType;
	private String sourceNodeStr;
	private int retentionAge;
	private int retentionInstances;
	private boolean skipunsupportedvolumes;
	private boolean skipFCtargets;
	private boolean skipGCMVvols;
	private boolean consistencyGrpEnabled;
	private ProtectionJobHelper jobHelper;
	private List<Object> sourceSelection;
	private IBM2ProviderNode sourceNode;
	private ProtectionSourceSpecResolver sourceSpecResolver;
	private IBMSVC2Client client;
	private Map<String, Set<String>> snapLabels = new HashMap<String, Set<String>>();
	private ProtectionCatalogProviderContext catalogProvider;
	private SnapshotTaskProgressCollector snapshotTaskProgressCollector;
	// Condense related.
	private Boolean condenseInBackup;
	private Boolean condenseInMaintenance;
	private Boolean condenseIncludeHasCondensed;
	private Integer condenseIncludeHasCondensedMax;

	/**
	 * Set to true the first time next builds its volume iterator.
	 */
	boolean processed = false;
	/**
	 * Holds skip, failed, success or partial once next has run, and stays null if next returned
	 * early on cancel; afterExecution maps every value except failed and partial, null and skip
	 * included, to COMPLETED.
	 */
	private String condenseStatus;

	private static final Logger logger = LoggerFactory.getLogger(CatalogCondense.class.getSimpleName());

	/**
	 * Reads the sub-policy's retention and skip options from the job helper and publishes age,
	 * instance count and the skip-unsupported flag into the job session context under fixed keys.
	 * It needs taskContext, jobHelper and subPolicyName already set, as beforeExecution does.
	 */
	void getPolicyOptions() {
		retentionAge = this.jobHelper.getRetentionAgeOption(subPolicyName);
		taskContext.getJobsessionContext().setProperty("OPTION_RETENTION_AGE", retentionAge);
		retentionInstances = this.jobHelper.getRetentionInstanceOption(subPolicyName);
		taskContext.getJobsessionContext().setProperty("OPTION_RETENTION_INSTANCES",
				retentionInstances);

		skipunsupportedvolumes = jobHelper.getSkipUnsupportedVolumeOption(subPolicyName);
		taskContext.getJobsessionContext().setProperty("OPTION_DISABLE_SKIP_UNSUPPORTED_VOLS",
				skipunsupportedvolumes);

		// A positive instance count takes precedence over age: with instances 3 and age 30 this
		// gives instances/3, and with instances 0 and age 30 it gives age/30.
		String retentionType = (retentionInstances > 0) ? "instances" : "age";
		int retentionCount = ((retentionInstances > 0) ? retentionInstances : retentionAge);
		// skipFCtargets is read later by getVolumesForJob, so it must be set before any volume
		// resolution.
		skipFCtargets = jobHelper.getSkipFCTargetVolumeOption(subPolicyName);
		skipGCMVvols = jobHelper.getSkipGMCVVolumeOption(subPolicyName);
		consistencyGrpEnabled = isConsistencyGroupEnabled();

		ProtectionServiceProviderUtils.getSnapshotPrefix(subPolicyId, this.jobHelper.getLabel(subPolicyName),
				taskContext.getJobsessionContext().getPolicySnapshot().getId());

	}

	/**
	 * Loads the sub-policy's source selection; a null selection aborts the task with
	 * InvalidPolicyDefinitionException carrying the localized invalid-policy text plus a suffix.
	 * getNodeAndCreateSession calls this first because the resolver is built from the selection.
	 */
	void getSourceSelectionSpec() {
		sourceSelection = jobHelper.getSourceSelection(subPolicyName);
		// Sanity check - allow only primary to be selected
		if (null == sourceSelection) {
			String message = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.ERROR_INVALID_POLICY_DEFN)
					+ " (source is not primary)";
			throw new InvalidPolicyDefinitionException(message);
		}
	}

	/**
	 * Looks in the policy snapshot's spec for option.createconsistencygroup and returns its
	 * Boolean value; a null spec or an absent key gives false.
	 */
	private boolean isConsistencyGroupEnabled() {
		EndeavourPolicyDTO policy = taskContext.getJobsessionContext().getPolicySnapshot();
		Object spec = policy.getSpec();
		if (null != spec) {
			// The casts assume the spec is a Map whose option entry is itself a map of option
			// names to values.
			Map<String, Object> options = (Map<String, Object>) ((Map) spec).get("option");
			Boolean cc = (Boolean) options.get("createconsistencygroup");
			if (cc != null) {
				return cc;
			}
		}
		return false;
	}

	@Override
	public void beforeExecution(TaskContext context) {

		// Stored before anything else because every helper called below reads taskContext.
		taskContext = context;

		// get bunch of preferences.
		condenseInBackup = (Boolean) PreferenceUtil.getValue("pref.job.condense.inBackup.ibmsvc2");
		condenseInMaintenance = (Boolean) PreferenceUtil
				.getValue("pref.job.condense.inMaintenance.ibmsvc2");
		condenseIncludeHasCondensed = (Boolean) PreferenceUtil
				.getValue("pref.job.condense.includeHasCondensed.ibmsvc2");
		condenseIncludeHasCondensedMax = (Integer) PreferenceUtil
				.getValue("pref.job.condense.includeHasCondensed.ibmsvc2.max");
		logger.info("IbmSvc2Cat:CondenseInfo: Condense: " + "InBackup=" + condenseInBackup + ", InMaintenance="
				+ condenseInMaintenance + ", IncludeHasCondensed=" + condenseIncludeHasCondensed + "("
				+ condenseIncludeHasCondensedMax + ")");

		// A status updater and a summary record are created per task; the summary is filled in
		// here and handed to the job in afterExecution.
		this.taskStatusUpdate = new TaskStatusUpdater(context);
		this.sti = new SummaryTaskInfo(taskContext.getTaskId(), context.getParameters().getTaskType());
		// the job helper is needed below to resolve a missing sub-policy id
		this.jobHelper = (ProtectionJobHelper) taskContext.getJobsessionContext()
				.getProperty("JOB_HELPER");
		subPolicyName = (String) taskContext.getParameters().getParameter("subpolicyName");
		subPolicyId = (String) taskContext.getParameters().getParameter("subpolicyId");

		// Falls back to a lookup by sub-policy name, which is why jobHelper is fetched first.
		if (subPolicyId == null)
			subPolicyId = jobHelper.getSubPoilicyId(subPolicyName);
		swfName = (String) taskContext.getParameters().getParameter("storageworkflowname");
		sti.setSubPolicyName(subPolicyName);
		subPolicyLabel = (String) taskContext.getParameters().getParameter("subpolicylabel");
		// Without an explicit label, the sub-policy name is used as the label.
		if (subPolicyLabel == null)
			subPolicyLabel = subPolicyName;
		sti.setSubPolicyLabel(subPolicyLabel);
		subPolicyType = (String) taskContext.getParameters().getParameter("subpolicyType");
		subPolicySubType = (String) taskContext.getParameters().getParameter("subpolicySubType");

		// The catalog provider is shared through the job session; it serves the catalog queries
		// here and is passed to each worker.
		catalogProvider = (ProtectionCatalogProviderContext) taskContext.getJobsessionContext()
				.getProperty("catalogProvider");
		sourceNodeStr = (String) taskContext.getParameters().getParameter("SOURCE_NODENAME");
		sti.setNodeName(sourceNodeStr);
		snapshotTaskProgressCollector = (SnapshotTaskProgressCollector) taskContext.getJobsessionContext()
				.getProperty("snapshotTaskProgressCollectionObject");

		// Order matters: policy options must be read before node resolution, and the storage
		// client is opened last, inside getNodeAndCreateSession.
		getPolicyOptions();
		getNodeAndCreateSession();

	}

	/**
	 * Runs the whole condense in this one call and returns null on every path. It blocks until
	 * every submitted worker has finished and its pool has terminated.
	 */
	@Override
	public Object next() {
		// A cancel request returns before any work and leaves condenseStatus untouched.
		if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
			return null;
		}
		// Only an explicit false preference skips condense; a missing (null) preference lets it
		// run.
		if (condenseInBackup != null && condenseInBackup == false) {
			condenseStatus = "skip";
			return null;
		}
		Iterator<IBMSVC2Volume> itr = null;
		String jobId = taskContext.getJobsessionContext().getJobId();

		List<IBMSVC2Volume> ibmVolumes = getVolumesForJob(jobId);

		// Queries up to 2 * 1024 = 2048 catalog snapshot records for this job, with no masked-only
		// filter.
		getIBMVolumeSnapshotsToCondense(2 * 1024, false, jobId);

		List<ExecutorService> execServices = new ArrayList<ExecutorService>();
		List<Future<String>> resultList = new ArrayList<Future<String>>();
		if (!processed) {
			itr = ibmVolumes.iterator();
			processed = true;
		}

		// With consistency groups on, a single worker on a one-thread pool condenses the job's
		// whole group and receives no source volume.
		if (consistencyGrpEnabled) {
			int threadCount = 1;
			ExecutorService exeService = Executors.newFixedThreadPool(threadCount);
			execServices.add(exeService);
			// The group is looked up by job id and source node id; if none is found, null is
			// passed through to the worker.
			IBMSVC2EmulatedConsistGroup consistencyGroup = getConsistencyGroup(jobId, sourceNode.getId());
			CondenseWorker.CondenseInfo condenseInfo = getCondenseInfoForJobId(jobId, null, consistencyGroup);
			CondenseWorker condenseWorker = condenseWorkerFactory.getCondenseWorker(condenseInfo);
			Future<String> result = exeService.submit(condenseWorker);
			resultList.add(result);
		} else {
			// Pool size is the source selection count capped at 5: 8 selected sources give 5
			// threads and 3 give 3. One worker is submitted per resolved volume, and workers
			// beyond the pool size wait in its queue.
			int threadCount = sourceSelection.size() > 5 ? 5 : sourceSelection.size();
			ExecutorService executorService = Executors.newFixedThreadPool(threadCount);
			execServices.add(executorService);
			for (IBMSVC2Volume ibmVolume : ibmVolumes) {
				CondenseWorker.CondenseInfo condenseInfo = getCondenseInfoForJobId(jobId, ibmVolume, null);
				CondenseWorker condenseWorker = condenseWorkerFactory.getCondenseWorker(condenseInfo);
				Future<String> result = executorService.submit(condenseWorker);
				resultList.add(result);
			}
		}

		// Counts workers that reported failure or threw.
		int count = 0;

		// get() blocks until each worker ends. A worker that throws is logged and counted as
		// failed.
		for (Future<String> future : resultList) {
			try {
				// A worker's result string of failed, in any letter case, counts as a failure; any
				// other string counts as success.
				if (future.get().equalsIgnoreCase("failed")) {
					count += 1;
				}
			} catch (InterruptedException | ExecutionException e) {

				logger.info("Error occured in condense thread ::: " + e);
				count += 1;
			}
		}

		// All failed gives failed, none failed gives success, anything between gives partial; for
		// example, 4 workers with 1 failure give partial. With no workers, count 0 equals size 0,
		// so the status is failed.
		if (count == resultList.size()) {
			condenseStatus = "failed";
		} else if (count == 0) {
			condenseStatus = "success";
		} else {
			condenseStatus = "partial";
		}

		// Every pool is shut down first so no new work is accepted, then each is awaited in turn.
		for (ExecutorService execService : execServices) {
			execService.shutdown();
		}

		for (ExecutorService execService : execServices) {
			boolean terminated = false;
			// Each wait repeats on a 20-minute timeout or an interrupt until that pool reports it
			// has terminated.
			do {
				try {
					terminated = execService.awaitTermination(20, TimeUnit.MINUTES);
				} catch (InterruptedException e) {
					logger.error("Fc Codense task is interrupted... time out");
				}
			} while (!terminated);
		}

		return null;
	}

	@Override
	public Object process(Object item) {

		return null;
	}

	@Override
	public List<JobTaskParameters> consume(Object item) {

		return null;
	}

	/**
	 * Closes the storage client before anything else, then derives the result from condenseStatus
	 * rather than from the incoming status argument. The summary is tagged with a single CONDENSE
	 * info entry and added to the task context.
	 */
	@Override
	public void afterExecution(XSBStatus status) {

		destroyIBM2Session();

		if ("failed".equalsIgnoreCase(condenseStatus)) {
			status = XSBStatus.FAILED;
		} else if ("partial".equalsIgnoreCase(condenseStatus)) {
			status = XSBStatus.PARTIAL;
		} else {
			status = XSBStatus.COMPLETED;
		}
		sti.setExecutionResult(status);
		SummaryTaskInfo.AdditionalInfo info = new SummaryTaskInfo.AdditionalInfo();
		info.setType("CONDENSE");

		List<SummaryTaskInfo.AdditionalInfo> infoList = new ArrayList<>();
		infoList.add(info);

		sti.setAdditionalInfo(infoList);
		JobAndTaskContextUtils.addSummaryTaskInfo(taskContext, sti);
	}

	/**
	 * Packs the shared task state, together with either a source volume or a consistency group
	 * (the other is null), into a CondenseInfo for one worker. It re-resolves the volume list for
	 * the source selection on each call, so per-volume mode resolves once per volume plus once in
	 * next. It reads sourceNode's name, so sourceNode must already be set.
	 */
	private CondenseWorker.CondenseInfo getCondenseInfoForJobId(String jobId, IBMSVC2Volume srcVol,
			IBMSVC2EmulatedConsistGroup consistencyGrp) {

		CondenseWorker.CondenseInfo condenseInfo = new CondenseWorker.CondenseInfo();
		List<IBMSVC2Volume> ibmVolumes = getVolumesForJob(jobId);
		condenseInfo.setClient(client);
		condenseInfo.setCatalogProvider(catalogProvider);
		condenseInfo.setConsistencyGrpEnabled(consistencyGrpEnabled);
		condenseInfo.setTaskContext(taskContext);
		condenseInfo.setSubPolicyName(subPolicyName);
		condenseInfo.setJobId(jobId);
		condenseInfo.setSourceNode(sourceNode);
		condenseInfo.setJobHelper(jobHelper);
		condenseInfo.setSubPolicyId(subPolicyId);
		condenseInfo.setRetentionAge(retentionAge);
		condenseInfo.setRetentionInstances(retentionInstances);
		condenseInfo.setConsistencyGrp(consistencyGrp);
		condenseInfo.setSourceVol(srcVol);
		condenseInfo.setSourceSelection(ibmVolumes);
		logger.info("IbmSvc2Cat:CondenseInfo: " + "JobId                  = " + jobId);
		logger.info("IbmSvc2Cat:CondenseInfo: " + "SubPolicyName          = " + subPolicyName);
		logger.info("IbmSvc2Cat:CondenseInfo: " + "SubPolicyId            = " + subPolicyId);
		logger.info("IbmSvc2Cat:CondenseInfo: " + "SubPolicyType          = " + subPolicyType);
		logger.info("IbmSvc2Cat:CondenseInfo: " + "SourceNode             = " + sourceNode.getName());
		logger.info("IbmSvc2Cat:CondenseInfo: " + "RetentionAge           = " + retentionAge);
		logger.info("IbmSvc2Cat:CondenseInfo: " + "RetentionInstance      = " + retentionInstances);
		logger.info("IbmSvc2Cat:CondenseInfo: " + "ConsistencyGrpEnabled  = " + consistencyGrpEnabled);
		if (consistencyGrp != null)
			logger.info("IbmSvc2Cat:CondenseInfo: " + "FCConsistencyGroup     = " + consistencyGrp.getName());
		else
			logger.info("IbmSvc2Cat:CondenseInfo: " + "FCConsistencyGroup     = null");
		if (srcVol != null)
			logger.info("IbmSvc2Cat:CondenseInfo: " + "SourceVolume           = " + srcVol.getName());
		else
			logger.info("IbmSvc2Cat:CondenseInfo: " + "SourceVolume           = null");
		if (ibmVolumes != null && ibmVolumes.size() > 0)
			for (IBMSVC2Volume vol : ibmVolumes) {
				logger.info("IbmSvc2Cat:CondenseInfo: " + "SelectedSourceVolume   = " + vol.getName());
			}

		return condenseInfo;
	}

	/**
	 * The result depends only on sourceNode and skipFCtargets, not on jobId. A null from the
	 * resolver becomes an empty list so callers can iterate without a null check.
	 */
	private List<IBMSVC2Volume> getVolumesForJob(String jobId) {
		List<IBMSVC2Volume> volumes = this.sourceSpecResolver.getIBM2Volumes(sourceNode, skipFCtargets, true);
		if (volumes == null)
			return Collections.emptyList();
		else
			return volumes;
	}

	/**
	 * Filters the catalog on jobId and providerNodeId, queries base records only with offset 0 and
	 * limit 1024, and returns the first match or null when there is none.
	 */
	private IBMSVC2EmulatedConsistGroup getConsistencyGroup(String jobId, String providerNodeId) {
		IBMSVC2EmulatedConsistGroup ibmCg = null;
		List<ApiFilterUtils.FilterSpec> filterSpecs = ApiFilterUtils.getFilterSpec("jobId", "=", jobId);
		filterSpecs = ApiFilterUtils.addFilterSpec(filterSpecs, "providerNodeId", "=", providerNodeId);

		String filterString = ApiFilterUtils.getFilterString(filterSpecs);

		List<IBMSVC2EmulatedConsistGroup> ibmCgs = this.catalogProvider.query(new IBMSVC2EmulatedConsistGroup(),
				filterString, null, 0, 1024, XSBFilterCriteria.CollectionCriteria.BASEONLY.name());

		// only the first matching group is used
		if (null != ibmCgs && !ibmCgs.isEmpty()) {
			ibmCg = ibmCgs.get(0);
		}

		return ibmCg;

	}

	/**
	 * Filters catalog snapshot records on jobId, adds protectionInfo.masked = true when maskedOnly
	 * is set, and returns at most maxCount records from offset 0.
	 */
	private List<IBMSVC2VolumeSnapshot> getIBMVolumeSnapshotsToCondense(int maxCount, boolean maskedOnly, String jobId) {
		List<ApiFilterUtils.FilterSpec> filterSpecs = ApiFilterUtils.getFilterSpec("jobId", "=", jobId);
		if (maskedOnly) {
			filterSpecs = ApiFilterUtils.addFilterSpec(filterSpecs, "protectionInfo.masked", "=", true);
		}
		String filterString = ApiFilterUtils.getFilterString(filterSpecs);
		List<IBMSVC2VolumeSnapshot> fcs = this.catalogProvider.query(new IBMSVC2VolumeSnapshot(), filterString, null, 0,
				maxCount, XSBFilterCriteria.CollectionCriteria.BASEONLY.name());
		return fcs;
	}

	/**
	 * Sets the localized processing-status entry to msg, or removes it when msg is null, and sends
	 * the update in both cases.
	 */
	void printTaskCurrentAction(String msg) {
		String key = this.messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.PROTECTION_STATUS_PROCESSING);

		if (msg != null)
			taskStatusUpdate.setStatus(key, msg);
		else
			taskStatusUpdate.removeEntry(key);
		taskStatusUpdate.sendStatusUpdate();
	}

	/**
	 * Opens a connection using the source node's host address and credentials, so sourceNode must
	 * be resolved first.
	 */
	private IBMSVC2Client createIBM2Session() {
		IBMSVC2ClientParam param = new IBMSVC2ClientParam(sourceNode.getHostAddress(),
				sourceNode.getUsername(), sourceNode.getPassword());
		return ibm2Prov.createConnection(param);
	}

	/**
	 * Clearing client after destroying it means later calls do nothing and a connection is never
	 * destroyed twice.
	 */
	private void destroyIBM2Session() {
		if (client != null) {
			ibm2Prov.destroyConnection(client);
			client = null;
		}
	}

	/**
	 * Builds the source resolver from the selection, the user session id and the run-as context,
	 * then picks the first resolved node whose id equals the SOURCE_NODEID parameter. If no node
	 * matches, sourceNode stays null.
	 */
	private void getNodeAndCreateSession() {
		getSourceSelectionSpec();
		SessionIdentifier sessionId = (SessionIdentifier) taskContext.getJobsessionContext()
				.getProperty("userSessionId");
		sourceSpecResolver = sourceResolutionFactory.getLifeCyclePolicyHelper(sourceSelection, sessionId.getID(),
				taskContext.getJobsessionContext().getRunAsUserContext());

		List<IBM2ProviderNode> nodes = sourceSpecResolver.getIBM2Nodes();
		for (IBM2ProviderNode node : nodes) {
			if (node.getId().equals(this.taskContext.getParameters().getParameter("SOURCE_NODEID"))) {
				sourceNode = node;
				break;
			}
		}

		// A cancel request at this point returns before the connection is opened, leaving client
		// null; destroyIBM2Session accepts that case.
		if (JobAndTaskContextUtils.isJobCancelRequested(taskContext))
			return;

		policyHelperFactory.getLifeCyclePolicyHelper(null, null);
		client = createIBM2Session();
	}

}
