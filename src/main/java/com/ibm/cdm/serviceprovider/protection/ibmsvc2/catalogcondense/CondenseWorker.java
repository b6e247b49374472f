/*
 * Condenses snapshots for one source volume or one emulated consistency group, first on the IBM
 * SVC storage system and then in the protection catalog, using retention age and instance counts.
 * A CondenseInfo carries the job settings into the constructor, which copies them into fields.
 * call() then takes either the volume path (condense, then condenseCatalog) or the
 * consistency-group path (condenseConsistencyGroup, then the catalog helpers). Each path builds a
 * snapshot prefix list from user-supplied prefixes or from cataloged labels plus the current job's
 * prefix, sends a condense request to the storage provider, and then hands catalog entries whose
 * snapshots are gone from storage to CatalogCondense. The class is a prototype-scoped Spring bean,
 * so each worker is a new instance with its own prefix cache, and as a Callable it reports
 * "Success" or "Failed".
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2.catalogcondense;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2CondenseReq;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.service.authentication.AuthService;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.IBM2VolumeHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionCatalogProviderContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.IBM2VolumeHelperFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.LifeCyclePolicyHelperFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.ProtectionSourceSpecResolutionFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Worker used to carry out the actual condense operation based on the input.
 */
@Component("ibmsvc2snapshotCondenseWorker")
@Scope("prototype")
public class CondenseWorker implements Callable<String> {

	private static final String EMPTY = "empty";
	
	/**
	 * Builds an IBM2VolumeHelper for a node and volume (or no volume); the helpers read cataloged
	 * snapshots and labels and find catalog entries that are missing from storage.
	 */
	@Autowired
	private IBM2VolumeHelperFactory ibm2VolumeHelperFactory;

	@Autowired
	private ProtectionSourceSpecResolutionFactory sourceResolutionFactory;

	/**
	 * Resolves the localized job-log and error messages used on the consistency-group path.
	 */
	@Autowired
	private EnumMessageSource messageSource;
	
	/**
	 * Storage provider that performs the condense on the system reached through client and looks
	 * up emulated consistency groups there.
	 */
	@Autowired
	private IBMSVC2Provider ibmProv;
	
	@Autowired
	private AuthService authService;

	@Autowired
	private LifeCyclePolicyHelperFactory policyHelperFactory;
	
	private TaskContext taskContext;
	private String jobId;
	private String subPolicyName;
	private String subPolicyId;
	/**
	 * Sent as the request's age in days; together with retentionInstances, a value of 0 for both
	 * makes the volume path return at once without touching storage or catalog.
	 */
	private int retentionAge;
	private int retentionInstances;
	/**
	 * Chooses in call() between the consistency-group path and the single-volume path.
	 */
	private boolean consistencyGrpEnabled;
	/**
	 * Used only when reading the group from storage throws: true then condenses that group in the
	 * catalog alone.
	 */
	private boolean cleanupEmptyConsistencyGroup;
	/**
	 * Skips only the storage condense on the volume path; the catalog condense still runs for
	 * SafeGuarded volumes.
	 */
	private boolean safeGuarded;
	private ProtectionJobHelper jobHelper;

	private IBM2ProviderNode sourceNode;
	private List<IBMSVC2Volume> sourceSelection;

	private IBMSVC2Client client;
	/**
	 * Prefix sets keyed by volume name, filled by getSnapPrefixes so that a repeated request for
	 * the same volume reuses the first result instead of querying the catalog again.
	 */
	private Map<String, Set<String>> snapLabels = new HashMap<String, Set<String>>();
	private ProtectionCatalogProviderContext catalogProvider;
	private IBMSVC2EmulatedConsistGroup fcConsistencyGrp;
	private IBMSVC2Volume sourceVol;
	private List<String> consistencyGroupPrefixes;
	/**
	 * Null means prefixes are derived from the catalog plus the current job's prefix; any non-null
	 * list, even an empty one, replaces the cataloged labels on the volume path.
	 */
	private List<String> snapPrefixes;

	private static final Logger logger = LoggerFactory.getLogger(CondenseWorker.class.getSimpleName());

	/**
	 * Prepare the worker using information collected in {@link CondenseInfo} instance.
	 * 
	 * @param condenseInfo {@link CondenseInfo} object reference that holds information to be used for creating this object.
	 */
	public CondenseWorker(CondenseInfo condenseInfo) {
		// Only copies values; the autowired collaborators are injected by Spring after the
		// constructor returns, so none of them is used here.
		catalogProvider = condenseInfo.getCatalogProvider();
		client = condenseInfo.getClient();
		safeGuarded = condenseInfo.isSafeGuarded();
		consistencyGrpEnabled = condenseInfo.isConsistencyGrpEnabled();
		fcConsistencyGrp = condenseInfo.getConsistencyGrp();
		jobId = condenseInfo.getJobId();
		subPolicyName = condenseInfo.getSubPolicyName();
		subPolicyId = condenseInfo.getSubPolicyId();
		retentionAge = condenseInfo.getRetentionAge();
		retentionInstances = condenseInfo.getRetentionInstances();
		jobHelper = condenseInfo.getJobHelper();
		sourceVol = condenseInfo.getSourceVol();
		sourceSelection = condenseInfo.getSourceSelection();
		sourceNode = condenseInfo.getSourceNode();
		taskContext = condenseInfo.getTaskContext();
		consistencyGroupPrefixes = condenseInfo.getConsistencyGroupPrefixes();
		snapPrefixes = condenseInfo.getSnapPrefixes();
		cleanupEmptyConsistencyGroup = condenseInfo.isCleanupEmptyConsistencyGroup();
	}

	@Override
	public String call() throws Exception {
		// Any failure in either path, including a null sourceVol on the volume path, is caught
		// below and reported as "Failed"; the condense time returned by condense() is not passed
		// back to the caller.
		String status = null;
		try {
			if (consistencyGrpEnabled) {
				LogUtil.jobLog(logger, "Condensing snapshots for Consistency Group ");
			} else {
				LogUtil.jobLog(logger, "Condensing snapshots for src volume " + sourceVol.getName());
			}
			if (consistencyGrpEnabled) {
				this.condenseConsistencyGroup(fcConsistencyGrp);

			} else {
				this.condense(sourceVol);
			}
			status = "Success";
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.jobLog(logger, "Condense snapshot failed " + e.getMessage());
			logger.info("condense failed " + e);
			status = "Failed";
		}
		return status;
	}

	/**
	 * Gets the snapshot prefixes to use for condensing this volume, cached per volume name.
	 * 
	 * @param volHelper helper used to read the cataloged snapshot labels.
	 * @param volume {@link IBMSVC2Volume} to get prefixes for.
	 * @return List of prefixes, empty if the volume is null.
	 */
	private List<String> getSnapPrefixes(final IBM2VolumeHelper volHelper, final IBMSVC2Volume volume) {
		Set<String> prefixes = null;
		if (volume != null) {
			// A cache hit returns the set stored for this volume name, even if snapPrefixes has
			// been replaced since.
			if (snapLabels.containsKey(volume.getName())) {
				prefixes = snapLabels.get(volume.getName());
			} else {
				// Cataloged labels for the task's job and this sub-policy; they are kept only when
				// no user prefixes were given.
				prefixes = volHelper.getCatalogedSnapshotLabels(taskContext.getJobsessionContext().getJobId(),
						subPolicyName);
				if (snapPrefixes != null) {
					// Clear the list of prefixes found above. Use the prefixes provided by user.
					prefixes = new HashSet<String>();
					// Blank entries are dropped, but kept entries are added untrimmed; for example
					// ["a", "  ", " b"] yields {"a", " b"}, and an empty user list yields an empty
					// set rather than the cataloged labels.
					if (snapPrefixes.size() > 0) {
						for (String prefix : snapPrefixes) {
							if (prefix.trim().length() > 0) {
								prefixes.add(prefix);
							}
						}
					}
				} else {
					// Adding the prefix for current condense job.
					prefixes.add(jobHelper.getSnapshotPrefix(subPolicyId, subPolicyName, taskContext.getJobsessionContext().getPolicySnapshot().getId()));
				}
				// Caches the derived set, so later calls for this volume skip the catalog query.
				snapLabels.put(volume.getName(), prefixes);
			}
		}
		if (prefixes == null) {
			return Collections.emptyList();
		} else {
			// Returns a fresh list so that a caller changing it does not alter the cached set; the
			// order follows HashSet iteration and is not fixed.
			return new ArrayList<String>(prefixes);
		}
	}

	/**
	 * Returns the last condense time from the storage provider, or "" when both retention values
	 * are zero or the volume is SafeGuarded.
	 */
	private String condense(final IBMSVC2Volume srcVol) {
		String lastCondenseTime = "";

		// -- Check if condense is needed or not
		if ((retentionAge == 0) && (retentionInstances == 0)) {
			// Returning here also skips condenseCatalog, so catalog entries stay untouched when no
			// retention is set.
			return lastCondenseTime;
		}

		final IBM2VolumeHelper volHelper = this.ibm2VolumeHelperFactory.getVolumeHelper(sourceNode, srcVol);
		// This local list shadows the snapPrefixes field for the rest of the method.
		List<String> snapPrefixes = getSnapPrefixes(volHelper, srcVol);

		// -- Prepare Condense Request
		IBMSVC2CondenseReq cReq = new IBMSVC2CondenseReq();
		cReq.setAgeInDays(retentionAge);
		cReq.setNumInstances(retentionInstances);
		cReq.setSnapshotPrefixes(snapPrefixes);

		// Uses the jobId copied from CondenseInfo, whereas getSnapPrefixes and condenseCatalog use
		// the job id from the task context.
		List<IBMSVC2VolumeSnapshot> catalogedSnapshots = volHelper.getCatalogedSnapshots(null, cReq.getSnapshotPrefixes(), subPolicyName, jobId);

		// Ensures the storage provider receives an empty array rather than null when the catalog
		// has no matching snapshots.
		IBMSVC2VolumeSnapshot[] catalogedCopies = new IBMSVC2VolumeSnapshot[0];
		if(catalogedSnapshots.size() > 0) {
			catalogedCopies = catalogedSnapshots.toArray(new IBMSVC2VolumeSnapshot[catalogedSnapshots.size()]);	
		}
		
		logger.info("IbmSvc2:CondenseInfo: RetentionAge            = " + retentionAge);
		logger.info("IbmSvc2:CondenseInfo: Retentioninstances      = " + retentionInstances);
		logger.info("IbmSvc2:CondenseInfo: SafeGuarded             = " + safeGuarded);
		logger.info("IbmSvc2:CondenseInfo: CatalogCopies           = " + catalogedCopies.length);
		logger.info("IbmSvc2:CondenseInfo: Prefixes                = " + snapPrefixes.toString());
		logger.info("IbmSvc2:CondenseInfo: SrcVolName              = " + srcVol.getName());
		logger.info("IbmSvc2:CondenseInfo: SrcVolPrimaryKey        = " + srcVol.getPrimaryKey());
		logger.info("IbmSvc2:CondenseInfo: IncVolName              = " + "null");
		logger.info("IbmSvc2:CondenseInfo: IncVolPrimaryKey        = " + "null");
		
		if (!safeGuarded) {
			logger.info("IbmSvc2:CondenseInfo: non-SafeGuarded volPk   = " + srcVol.getPrimaryKey());
			logger.info("IbmSvc2:CondenseInfo: non-SafeGuarded volName = " + srcVol.getName());

			// Storage condense by the volume's primary key, with the cataloged copies passed along
			// with the request.
			lastCondenseTime = ibmProv.condense(client, srcVol.getPrimaryKey(), cReq, catalogedCopies);
								
			logger.info("IbmSvc2:CondenseInfo: LastCondenseTime        = " + lastCondenseTime);
		} else {
			logger.info("IbmSvc2:CondenseInfo: (Skip)SafeGuarded volume= " + srcVol.getPrimaryKey());
		}
		// Runs whether or not the storage condense ran, so catalog entries for snapshots already
		// gone from storage are handled even for SafeGuarded volumes.
		this.condenseCatalog(srcVol, snapPrefixes);

		return lastCondenseTime;
	}

	private void condenseCatalog(final IBMSVC2Volume volume, final List<String> snapPrefixes) {
		// Sets the host on the caller's volume object before the helper is built; the change stays
		// visible to whoever holds that volume.
		volume.setHost(sourceNode.getName());
		final IBM2VolumeHelper volHelper = ibm2VolumeHelperFactory.getVolumeHelper(sourceNode, volume);

		// Returns only snapshots that match the same prefixes and are missing from storage; each
		// one is then passed to CatalogCondense with catalogProvider.
		List<IBMSVC2VolumeSnapshot> ibmSnapshots = volHelper.getSnapshotsNotInStorage(snapPrefixes, subPolicyName,
				taskContext.getJobsessionContext().getJobId());

		com.syncsort.dp.xsb.serviceprovider.commons.policy.CatalogCondense catCondense = 
				new com.syncsort.dp.xsb.serviceprovider.commons.policy.CatalogCondense();

		logger.info("Number of snapshots for condensing:" + ibmSnapshots.size());
		
		for (IBMSVC2VolumeSnapshot snapshot : ibmSnapshots) {
			logger.info("IbmSvc2:CondenseInfo: condenseCatalog = " + snapshot.getName() );
			catCondense.condenseVolumeSnapshot(snapshot, catalogProvider, true);
		}
	}

	private void condenseConsistencyGroup(final IBMSVC2EmulatedConsistGroup consistencyGroup) {

		// A null group is logged and ignored, and call() still reports "Success".
		if (consistencyGroup == null) {
			logger.info("IbmSvc2:CondenseInfo: CondConsistencyGroup = Not Found");
			return;
		} else {
			logger.info("IbmSvc2:CondenseInfo: CondConsistencyGroup = " + consistencyGroup.getName());
		}

		logger.info("IbmSvc2:CondenseInfo: Cleanup empty CG     = " + cleanupEmptyConsistencyGroup);
		IBMSVC2EmulatedConsistGroup grp = null;

		try {
			// If this lookup throws, the exception is swallowed and grp stays null, so the storage
			// condense and bulk catalog step below are skipped; with cleanup enabled, only the
			// given group is condensed in the catalog.
			grp = ibmProv.getEmulatedConsistGroup(client, consistencyGroup.getPrimaryKey());

		} catch (Exception ex) {
			if (cleanupEmptyConsistencyGroup) {
				this.condenseCatalogForOneConsistencyGroup(consistencyGroup);
				logger.info("IbmSvc2:CondenseInfo: CG: Deleted orphaned CG  = " + consistencyGroup.getName());
			}
		}
		if (grp != null){
			logger.info("IbmSvc2:CondenseInfo: CondConsistencyGroup=" +  grp.getName() + ", JobId=" + grp.getJobId());

			// Computed here for logging and the final catalog step; the request below calls the
			// same method again, which queries the catalog a second time.
			List<String> prefixes = getFCConsistencyGroupPrefixes();
			logger.info("IbmSvc2:CondenseInfo: ConsistencyGroupPrefix = " + prefixes);

			try {
				String msg = this.messageSource.getMessage(XSBEnv.getLogLocale(),
						LogMessages.PROTECTION_CONDENSING_CC, new Object[] { consistencyGroup.getName() });
				LogUtil.jobLog(logger, msg);

				// Condense the Flashcopy consistency group
				IBMSVC2CondenseReq cReq = new IBMSVC2CondenseReq();
				
				// Unlike the volume path, this path has no zero-retention or SafeGuarded check, so
				// the values are sent as they are.
				cReq.setAgeInDays(retentionAge);
				cReq.setNumInstances(retentionInstances);
				// Job and session ids come from the group as read from storage, not from the group
				// copy passed in from CondenseInfo.
				cReq.setJobId(grp.getJobId());
				cReq.setSessionId(grp.getSessionId());
				cReq.setSnapshotPrefixes(getFCConsistencyGroupPrefixes());

				logger.info("IbmSvc2:CondenseInfo: CG: RetentionAge         = " + retentionAge);
				logger.info("IbmSvc2:CondenseInfo: CG: Retentioninstances   = " + retentionInstances);
				logger.info("IbmSvc2:CondenseInfo: CG: Status               = " + grp.getStatus());
				// Logs the user prefix field, not the consistency-group prefixes actually sent in
				// the request.
				if (snapPrefixes != null) {
					logger.info("IbmSvc2:CondenseInfo: CG: Prefixes             = " + snapPrefixes.toString());	
				} else {
					logger.info("IbmSvc2:CondenseInfo: CG: Prefixes             = " + "null");
				}
				logger.info("IbmSvc2:CondenseInfo: CG: FlashCopyPrefixes    = " + prefixes.toString());
				logger.info("IbmSvc2:CondenseInfo: CG: non-SafeGuarded CG   = " + consistencyGroup.getName());
								
				ibmProv.emulatedConsistGroupCondense(client, cReq);
			} catch (Exception e) {
				e.printStackTrace();
				// Storage condense errors are logged and not rethrown, so the catalog condense of
				// groups no longer in storage still runs afterwards with the passed group's job
				// id.
				logger.error(this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CONDENSING_CC_FAILED,
						new Object[] { this.sourceNode.getName(),	consistencyGroup.getName(), e.getMessage() }));
			}

			// -- Now do the catalog condense of CG snapshots outside of storage
			condenseCatalogForConsistencyGroup(prefixes, consistencyGroup.getJobId());
		}
	}

	/**
	 * The helper is built without a volume because it works on groups; it returns the cataloged
	 * groups with these prefixes, for this sub-policy and job, that are no longer in storage, and
	 * each is passed to CatalogCondense.
	 */
	private void condenseCatalogForConsistencyGroup(final List<String> snapPrefixes, final String jobId) {
		final IBM2VolumeHelper volHelper = ibm2VolumeHelperFactory.getVolumeHelper(sourceNode, null);

		List<IBMSVC2EmulatedConsistGroup> grps = volHelper.getConsistencyGroupNotInStorage(snapPrefixes, subPolicyName,
				jobId);

		com.syncsort.dp.xsb.serviceprovider.commons.policy.CatalogCondense catCondense = 
				new com.syncsort.dp.xsb.serviceprovider.commons.policy.CatalogCondense();

		logger.info("Number of consistency group snapshots for condensing:" + grps.size());
		
		for (IBMSVC2EmulatedConsistGroup grp : grps) {
			catCondense.condenseEmulatedConsistencccyGroup(grp, catalogProvider, true);
		}
	}

	/**
	 * Condenses one given group in the catalog with no storage check; it is reached only when the
	 * group could not be read from storage.
	 */
	private void condenseCatalogForOneConsistencyGroup(IBMSVC2EmulatedConsistGroup consistencyGroup) {
		com.syncsort.dp.xsb.serviceprovider.commons.policy.CatalogCondense catCondense = 
				new com.syncsort.dp.xsb.serviceprovider.commons.policy.CatalogCondense();

		logger.info("Catalog condense of consistency group:"+ consistencyGroup.getName());
		
		catCondense.condenseEmulatedConsistencccyGroup(consistencyGroup, catalogProvider, true);
	}

	/**
	 * Collects labels from every cataloged volume snapshot for this node, job and sub-policy, and
	 * then adds the user prefixes, or the current job's prefix when none were given. Unlike
	 * getSnapPrefixes, user prefixes add to the cataloged labels rather than replace them, and
	 * blank entries are kept; for example, labels {"x"} and user ["y", "x"] give {"x", "y"}.
	 */
	private List<String> getFCConsistencyGroupPrefixes() {
		Set<String> labels = new HashSet<String>();
		List<IBMSVC2VolumeSnapshot> snapshots = catalogProvider.getVolumeSnapshots(null, sourceNode.getName(),
				taskContext.getJobsessionContext().getJobId(), subPolicyName);

		for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
			// Snapshots whose protection info has no labels contribute nothing.
			if (snapshot.getProtectionInfo().getSnapLabels() != null) {
				labels.addAll(snapshot.getProtectionInfo().getSnapLabels());
			}
		}

		// Adding the snapshot prefixes
		if (snapPrefixes != null) {
			for (String prefix : snapPrefixes) {
				if (!labels.contains(prefix)) {
					labels.add(prefix);
				}
			}
		} else {
			// Adding the prefix for current condense job.
			labels.add(jobHelper.getSnapshotPrefix(subPolicyId, subPolicyName, taskContext.getJobsessionContext()
					.getPolicySnapshot().getId()));
		}
		return new ArrayList<String>(labels);
	}

	public List<String> getConsistencyGroupPrefixes() {
		return consistencyGroupPrefixes;
	}

	public void setConsistencyGroupPrefixes(List<String> consistencyGroupPrefixes) {
		this.consistencyGroupPrefixes = consistencyGroupPrefixes;
	}

	public List<String> getSnapPrefixes() {
		return snapPrefixes;
	}

	/**
	 * Replacing the list after construction changes later prefix builds, but volumes already
	 * cached in snapLabels keep their earlier set.
	 */
	public void setSnapPrefixes(List<String> snapPrefixes) {
		this.snapPrefixes = snapPrefixes;
	}

	/**
	 * Mutable carrier that the caller fills through setters and that CondenseWorkerFactory hands
	 * to the worker's constructor; setter calls made after a worker is built do not reach that
	 * worker.
	 */
	public static class CondenseInfo {

		private TaskContext taskContext;
		private String jobId;
		private String subPolicyName;
		private String subPolicyId;
		/**
		 * Both retention values default to 0 when unset, which makes the volume path a no-op.
		 */
		private int retentionAge;
		private int retentionInstances;
		/**
		 * Defaults to false, so the storage condense runs unless this flag is set.
		 */
		private boolean safeGuarded;
		private boolean consistencyGrpEnabled;
		private boolean cleanupEmptyConsistencyGroup;

		private List<IBMSVC2Volume> sourceSelection;
		private IBM2ProviderNode sourceNode;
		private IBMSVC2Client client;
		private ProtectionCatalogProviderContext catalogProvider;
		private String condenseType;
		private IBMSVC2EmulatedConsistGroup consistencyGrp;
		private IBMSVC2Volume sourceVol;
		private ProtectionJobHelper jobHelper;
		private List<String> consistencyGroupPrefixes;
		private List<String> snapPrefixes;
		private String jobsessionId;

		public TaskContext getTaskContext() {
			return taskContext;
		}

		public String getJobId() {
			return jobId;
		}

		public String getSubPolicyName() {
			return subPolicyName;
		}

		public String getSubPolicyId() {
			return subPolicyId;
		}

		public int getRetentionAge() {
			return retentionAge;
		}

		public int getRetentionInstances() {
			return retentionInstances;
		}

		public boolean isSafeGuarded() {
			return safeGuarded;
		}

		public boolean isConsistencyGrpEnabled() {
			return consistencyGrpEnabled;
		}

		public boolean isCleanupEmptyConsistencyGroup() {
			return cleanupEmptyConsistencyGroup;
		}

		public List<IBMSVC2Volume> getSourceSelection() {
			return sourceSelection;
		}

		public IBM2ProviderNode getSourceNode() {
			return sourceNode;
		}

		public IBMSVC2Client getClient() {
			return client;
		}

		public ProtectionCatalogProviderContext getCatalogProvider() {
			return catalogProvider;
		}

		public String getCondenseType() {
			return condenseType;
		}

		public IBMSVC2EmulatedConsistGroup getConsistencyGrp() {
			return consistencyGrp;
		}

		public IBMSVC2Volume getSourceVol() {
			return sourceVol;
		}
		
		public void setTaskContext(TaskContext taskContext) {
			this.taskContext = taskContext;
		}

		public void setJobId(String jobId) {
			this.jobId = jobId;
		}

		public void setSubPolicyName(String subPolicyName) {
			this.subPolicyName = subPolicyName;
		}

		public void setSubPolicyId(String subPolicyId) {
			this.subPolicyId = subPolicyId;
		}

		public void setRetentionAge(int retentionAge) {
			this.retentionAge = retentionAge;
		}

		public void setRetentionInstances(int retentionInstances) {
			this.retentionInstances = retentionInstances;
		}

		public void setSafeGuarded(boolean safeGuarded) {
			this.safeGuarded = safeGuarded;
		}

		public void setConsistencyGrpEnabled(boolean consistencyGrpEnabled) {
			this.consistencyGrpEnabled = consistencyGrpEnabled;
		}

		public ProtectionJobHelper getJobHelper() {
			return jobHelper;
		}

		public void setJobHelper(ProtectionJobHelper jobHelper) {
			this.jobHelper = jobHelper;
		}

		public void setCleanupEmptyConsistencyGroup(boolean cleanupEmptyConsistencyGroup) {
			this.cleanupEmptyConsistencyGroup = cleanupEmptyConsistencyGroup;
		}

		public void setSourceSelection(List<IBMSVC2Volume> sourceSelection) {
			this.sourceSelection = sourceSelection;
		}

		public void setSourceNode(IBM2ProviderNode sourceNode) {
			this.sourceNode = sourceNode;
		}

		public void setClient(IBMSVC2Client client) {
			this.client = client;
		}

		public void setCatalogProvider(ProtectionCatalogProviderContext catalogProvider) {
			this.catalogProvider = catalogProvider;
		}

		public void setCondenseType(String condenseType) {
			this.condenseType = condenseType;
		}

		public void setConsistencyGrp(IBMSVC2EmulatedConsistGroup consistencyGrp) {
			this.consistencyGrp = consistencyGrp;
		}

		public void setSourceVol(IBMSVC2Volume sourceVol) {
			this.sourceVol = sourceVol;
		}

		public List<String> getConsistencyGroupPrefixes() {
			return consistencyGroupPrefixes;
		}

		public void setConsistencyGroupPrefixes(List<String> consistencyGroupPrefixes) {
			this.consistencyGroupPrefixes = consistencyGroupPrefixes;
		}

		public List<String> getSnapPrefixes() {
			return snapPrefixes;
		}

		/**
		 * Leaving this null selects catalog-derived prefixes plus the current job's prefix; any
		 * non-null list switches to the user prefixes.
		 */
		public void setSnapPrefixes(List<String> snapPrefixes) {
			this.snapPrefixes = snapPrefixes;
		}

		public String getJobsessionId() {
			return jobsessionId;
		}

		public void setJobsessionId(String jobsessionId) {
			this.jobsessionId = jobsessionId;
		}
	}
}
