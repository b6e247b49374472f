/*
 * Runs one snapshot task for one IBM SVC storage node within the job framework's chunk model.
 * beforeExecution reads the sub-policy parameters and options from the task context. next resolves
 * the node, opens a client session and hands out the selected volumes one at a time; process
 * either snapshots each volume or adds it to an emulated consistency group. consume catalogs the
 * results and, after the last volume, schedules catalog-condense tasks. afterExecution closes the
 * session, derives the final status from the protected, failed and partial maps, and records the
 * task info.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2.lifecycle.snapshot;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2Exception;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroupDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotAddParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.commons.utility.GuidGenerator;
import com.syncsort.dp.xsb.commons.utility.TimeConversionUtil;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.ProtectionInfo;
import com.syncsort.dp.xsb.persistence.dto.SubPolicyStatus;
import com.syncsort.dp.xsb.restclient.CustomRestTemplate;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderMdiskGroup;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.ProtectionServiceProviderUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.ServiceProviderConstants;
import com.syncsort.dp.xsb.serviceprovider.commons.SummaryTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.TaskStatusUpdater;
import com.syncsort.dp.xsb.serviceprovider.commons.exception.InvalidPolicyDefinitionException;
import com.syncsort.dp.xsb.serviceprovider.commons.exception.URLCreationFailedException;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.IBM2VolumeHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.LifeCyclePolicyHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionCatalogProviderContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionSourceSpecResolver;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.IBM2VolumeHelperFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.LifeCyclePolicyHelperFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.ProtectionSourceSpecResolutionFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.type.ProtectionTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.helper.vmware.type.RecoveryPoint;
import com.syncsort.dp.xsb.serviceprovider.protection.common.SnapshotTaskProgressCollector;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component("ibmSvc2SnapshotChunkExecutor")
@Scope(value = "prototype")
public class SnapshotChunkExecutor implements ChunkExecutor {

	private static final Logger logger = LoggerFactory
			.getLogger(SnapshotChunkExecutor.class.getSimpleName());

	@Autowired
	private EnumMessageSource messageSource;

	@Autowired
	private IBMSVC2Provider ibm2Prov;

	@Autowired
	private ProtectionSourceSpecResolutionFactory sourceResolutionFactory;

	@Autowired
	private IBM2VolumeHelperFactory ibm2VolumeHelperFactory;

	@Autowired
	private LifeCyclePolicyHelperFactory policyHelperFactory;

	/**
	 * Status value that getUnsupportedVolumes compares against each volume's status to find
	 * offline volumes.
	 */
	private final static String VOL_OFFLINE = "offline";
	/**
	 * Upper bound for names built by getSnapshotName; a longer name is cut to this length, not
	 * rejected.
	 */
	private static final int MAX_NAME_LENGTH = 63;

	private TaskContext taskContext;
	/**
	 * Set once next has resolved the node and the volume selection, so later calls to next only
	 * advance the iterator.
	 */
	private boolean processed = false;

	protected IBMSVC2Client client;

	protected SnapshotTaskProgressCollector snapshotTaskProgressCollector;
	protected ProtectionJobHelper jobHelper;

	protected SummaryTaskInfo sti;
	/**
	 * Volumes to snapshot, keyed by volume primary key; getSourceSelection fills it and
	 * selectedVolumesItr walks it.
	 */
	protected final Map<String, IBMSVC2Volume> selectedVolumes = new HashMap<String, IBMSVC2Volume>();
	/**
	 * Maps primary key to a localized failure message for each volume whose snapshot failed; if
	 * this map is non-empty, next deletes the consistency group and catalogFailedVolumes persists
	 * the error info.
	 */
	protected final Map<String, String> failedVolumesId = new HashMap<String, String>();
	protected final Map<String, String> partiallySuccessfulVolumesId = new HashMap<String, String>();
	/**
	 * Maps volume name, or the exception message when setup throws, to a failure message; reported
	 * in the task summary and joined into the last error message.
	 */
	protected final Map<String, String> failedVolumeNames = new HashMap<String, String>();
	/**
	 * If non-empty, afterExecution reports PARTIAL status and lists these names in the summary.
	 */
	protected final Map<String, String> partiallySuccessfulVolumeNames = new HashMap<String, String>();

	/**
	 * Raw iterator over the selectedVolumes entries, created once in next; consume also checks it
	 * to tell when the last volume has been handed out.
	 */
	protected Iterator selectedVolumesItr;
	/**
	 * Volumes cataloged together with a snapshot, keyed by primary key; its size decides FAILED
	 * status and whether task info is cataloged.
	 */
	protected final Map<String, IBMSVC2Volume> protectedVolumes = new HashMap<String, IBMSVC2Volume>();

	protected List<IBMSVC2Volume> ecxCreatedVolumes = new ArrayList<IBMSVC2Volume>();
	/**
	 * Full volume list from the source resolver; catalogFailedVolumes matches it against
	 * failedVolumesId.
	 */
	protected List<IBMSVC2Volume> ibm2Volumes = new ArrayList<IBMSVC2Volume>();
	protected Set<String> stoppedRCConsistGrpIbmIdSet = new HashSet<String>();

	/**
	 * Retention setting from the sub-policy; retentionAge also becomes the retention days of
	 * safeguarded snapshots.
	 */
	protected int retentionAge;
	protected int retentionInstances;
	protected boolean skipunsupportedvolumes;
	protected boolean skipFCtargets;
	protected boolean skipGCMVvols;
	/**
	 * Catalog access taken from the job session in beforeExecution; every persist and task-record
	 * lookup in this class goes through it.
	 */
	ProtectionCatalogProviderContext catalogProvider;

	protected String subPolicyType;
	protected String subPolicySubType;
	protected String subPolicyName;
	protected String subPolicyId;
	protected String subPolicyLabel;
	protected String swfName;

	protected TaskStatusUpdater taskStatusUpdate;

	/**
	 * Set once in next when selection finishes, so every catalog object of the run carries the
	 * same protection time.
	 */
	protected long protectionTime = 0L;
	/**
	 * Primary key of the most recently cataloged recovery point; volumes, snapshots, the node and
	 * the group all point at it through getProtectionInfo.
	 */
	protected String recPointprimaryKey;

	/**
	 * Per-volume-name cache of snapshot labels, so the catalog lookup in getSnapPrefixes runs once
	 * per volume.
	 */
	protected Map<String, Set<String>> snapLabels = new HashMap<String, Set<String>>();

	/**
	 * Names of snapshots confirmed so far; its size is reported as the snapshot count in the task
	 * status.
	 */
	protected List<String> targetNames = new ArrayList<String>();

	/**
	 * Node whose id matches the SOURCE_NODEID parameter; it stays null if no resolved node
	 * matches, and most catalog and log steps read it.
	 */
	protected IBM2ProviderNode sourceNode;
	protected ProtectionSourceSpecResolver sourceSpecResolver;
	protected String sourceNodeStr;
	protected List<Object> sourceSelection;
	/**
	 * Generated snapshot names cached by volume name, so that all callers get the same truncated
	 * name.
	 */
	protected Map<String, String> snapshotNames = new HashMap<String, String>();

	protected SessionIdentifier platSession;
	/**
	 * Created lazily by the first processConsistencyGroup call and reused for every later volume.
	 */
	protected IBMSVC2EmulatedConsistGroup consistencyGroup = null;
	protected boolean consistencyGrpEnabled = false;
	/**
	 * When set, snapshots are created as safeguarded with retentionAge days and are flagged yes in
	 * the catalog.
	 */
	protected boolean isSafeguardedSnapshot = false;
	
	protected IBMSVC2EmulatedConsistGroup existingCG = null;
	
	/**
	 * Reads the sub-policy options into fields and publishes retention age, retention instances
	 * and the skip-unsupported flag as job session properties. Needs jobHelper, subPolicyName and
	 * taskContext, which beforeExecution sets first.
	 */
	void getPolicyOptions() {

		retentionAge = jobHelper.getRetentionAgeOption(subPolicyName);
		taskContext.getJobsessionContext().setProperty(
				"OPTION_RETENTION_AGE", retentionAge);

		retentionInstances = jobHelper.getRetentionInstanceOption(subPolicyName);
		taskContext.getJobsessionContext().setProperty(
				"OPTION_RETENTION_INSTANCES", retentionInstances);

		skipunsupportedvolumes = jobHelper
				.getSkipUnsupportedVolumeOption(subPolicyName);
		taskContext.getJobsessionContext().setProperty(
				"OPTION_DISABLE_SKIP_UNSUPPORTED_VOLS", skipunsupportedvolumes);

		// Instances win for the log line: with retentionInstances 3 and retentionAge 7 it logs
		// instances, 3; with retentionInstances 0 it logs age, 7.
		String retentionType = (retentionInstances > 0) ? "instances" : "age";
		int retentionCount = (retentionInstances > 0) ? retentionInstances
				: retentionAge;

		skipFCtargets = jobHelper.getSkipFCTargetVolumeOption(subPolicyName);
		skipGCMVvols = jobHelper.getSkipGMCVVolumeOption(subPolicyName);
		consistencyGrpEnabled = isConsistencyGroupEnabled ();
		isSafeguardedSnapshot = jobHelper.getSafeguardedCopySnapshotOption(subPolicyName);
		// Computed only for the options log message.
		String snapshotPrefix = ProtectionServiceProviderUtils
				.getSnapshotPrefix(subPolicyId,
						jobHelper.getLabel(subPolicyName), taskContext
								.getJobsessionContext().getPolicySnapshot()
								.getId());

		LogUtil.jobLog(
				logger,
				messageSource.getMessage(
						XSBEnv.getLogLocale(),
						LogMessages.SNAPSHOT_POLICY_OPTIONS,
						new Object[] { retentionType, retentionCount,
								snapshotPrefix, skipFCtargets ? true : false,
								skipGCMVvols ? true : false, consistencyGrpEnabled ? true: false }));

	}

	//Reads from the Policy object
	private boolean isConsistencyGroupEnabled() {
		// Reads spec.option.createconsistencygroup from the policy snapshot; returns false when
		// the spec is null or the flag is absent.
		EndeavourPolicyDTO policy = taskContext.getJobsessionContext().getPolicySnapshot();
		Object spec = policy.getSpec();
		if (spec != null) {
			Map<String, Object> options = (Map) ((Map) spec).get("option");
			Boolean cc = (Boolean) options.get("createconsistencygroup");
			if (cc != null) {
				return cc.booleanValue();
			}
		}
		return false;
	}

	/**
	 * Returns the cached name for this volume, or builds it from the helper's snapshot name plus
	 * an underscore and the volume name, cut to MAX_NAME_LENGTH. A 70-character result keeps its
	 * first 63 characters, so part of the volume name suffix can be lost.
	 */
	private String getSnapshotName(IBMSVC2Volume vol) {
		if (snapshotNames.containsKey(vol.getName())) {
			return snapshotNames.get(vol.getName());
		}
		String targetName = null;

		targetName = jobHelper.getSnapshotName(subPolicyId, subPolicyName,
				taskContext.getJobsessionContext().getPolicySnapshot().getId(), "ibmsvc2")
				+ "_" + vol.getName();
		if (targetName.length() > MAX_NAME_LENGTH) {
			targetName = targetName.substring(0, MAX_NAME_LENGTH);
		}
		// Cached so that createSnapshot, getProtectionInfo and the catalog code all see the same
		// name.
		snapshotNames.put(vol.getName(), targetName);
		return targetName;
	}

	/**
	 * Opens a provider connection with the source node's address and credentials, so sourceNode
	 * must be resolved first.
	 */
	private IBMSVC2Client createIBM2Session() {
		IBMSVC2ClientParam param = new IBMSVC2ClientParam(sourceNode.getHostAddress(), sourceNode.getUsername(), sourceNode.getPassword());
		return ibm2Prov.createConnection(param);
	}

	/**
	 * Does nothing when no session is open, and clearing the field makes a second call a no-op.
	 */
	private void destroyIBM2Session() {
		if (client != null) {
			ibm2Prov.destroyConnection(client);
			client = null;
			}
	}
	
	/**
	 * Fails the policy when the sub-policy has no source selection; next catches the exception and
	 * records its message.
	 */
	void getSourceSelectionSpec() {
		sourceSelection = jobHelper.getSourceSelection(subPolicyName);
		if (sourceSelection == null) {
			String message = messageSource.getMessage(XSBEnv.getLogLocale(),
					LogMessages.ERROR_INVALID_POLICY_DEFN)
					+ " (source is not primary)";
			throw new InvalidPolicyDefinitionException(message);
		}
	}

	/**
	 * Maps the lower-cased primary key of each offline volume to the offline-volume message;
	 * volumes with any other status are left out.
	 */
	Map<String, String> getUnsupportedVolumes() {

		Map<String, String> exclList = new HashMap<String, String>();
		for (IBMSVC2Volume ibmVol : ibm2Volumes) {
			if (ibmVol.getStatus().equals(VOL_OFFLINE)) {
				String message = messageSource.getMessage(XSBEnv.getLogLocale(),
						LogMessages.ERROR_OFFLINE_VOL);
				exclList.put(ibmVol.getPrimaryKey().toLowerCase(), message);
			}
		}
		return exclList;

	}

	/**
	 * Resolves the node's volumes into selectedVolumes, passing skipFCtargets to the resolver,
	 * then logs and reports them and throws when none remain.
	 */
	void getSourceSelection() {

		ibm2Volumes = sourceSpecResolver.getIBM2Volumes(sourceNode, skipFCtargets, true);

		List<String> selectedVols = new ArrayList<String>();

		for (IBMSVC2Volume vol : ibm2Volumes) {
			selectedVolumes.put(vol.getPrimaryKey(), vol);
			selectedVols.add(vol.getName());
		}
		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.SNAPSHOT_VOLUME_SELECTION,
				new Object[] { sourceNodeStr,
						StringUtils.join(selectedVols.iterator(), ",") }));
		
		printTaskSelectedVolumes();
		
		// An empty selection is a policy error; next catches it, records the message, and then
		// iterates over an empty selection.
		if (selectedVolumes.size() < 1) {
			String message = messageSource.getMessage(XSBEnv.getLogLocale(),
					LogMessages.ERROR_INVALID_POLICY_DEFN)
					+ " (no eligible volumes found, check your selection and options(unsupported))";
			logger.error(message);
			throw new InvalidPolicyDefinitionException(message);
		}

	}

	/**
	 * Creates the emulated group on the first call only, naming it with the helper's snapshot name
	 * without a volume suffix. It then rereads the group by the returned id so that the field
	 * holds the array's object.
	 */
	private void createConsistencyGroup() {
			if (consistencyGroup == null) {
				String consistencyGroupName = jobHelper.getSnapshotName(subPolicyId, subPolicyName, 
						taskContext.getJobsessionContext().getPolicySnapshot().getId(), "ibmsvc2");
				
				LogUtil.jobLog(
						logger,
						messageSource.getMessage(
								XSBEnv.getLogLocale(),
								LogMessages.EMUCONSISTENCYGRP_CREATE,
								new Object[] { consistencyGroupName, 
										sourceNode.getName()}));
				String cgId = ibm2Prov.createEmulatedConsistGroup(client, consistencyGroupName);
				consistencyGroup = ibm2Prov.getEmulatedConsistGroup(client, cgId);
			}
	}
	
	/**
	 * Logs the create, using the safeguarded message when enabled, and adds a snapshot of this one
	 * volume in the target pool. It then lists snapshots for the new id on that volume and returns
	 * the first. An empty list throws XSBException, which processSnapshot turns into a per-volume
	 * failure.
	 */
	private IBMSVC2VolumeSnapshot createSnapshot(IBMSVC2Volume source) {
		
		String targetName = getSnapshotName(source);
		
		if (isSafeguardedSnapshot){
			 LogUtil.jobLog(
					logger,
					messageSource.getMessage(
							XSBEnv.getLogLocale(),
							LogMessages.SGC_SNAPSHOT_CREATE,
							new Object[] { targetName,
									source.getName(),
									getMdiskGroupName(source), sourceNode.getName()}));
		} else {
			 LogUtil.jobLog(
					 logger,
					 messageSource.getMessage(
							 XSBEnv.getLogLocale(),
							 LogMessages.SNAPSHOT_CREATE,
							 new Object[] { targetName,
									 source.getName(),
									 getMdiskGroupName(source), sourceNode.getName()}));
		}
		
		IBMSVC2SnapshotAddParam param = new IBMSVC2SnapshotAddParam();
		param.setName(getSnapshotName(source));
		// Null when no storage-pool destination matches this node.
		param.setPool(getMdiskGroupId());
		param.setVolumes(source.getIbmSvc2VolumeId());
		
		// Safeguarded snapshots carry retentionAge as a day count string, so 7 becomes "7".
		if (isSafeguardedSnapshot) {
			param.setsafeguarded(true);
			param.setretentiondays(String.valueOf(retentionAge));
		}

		String snapshotId = ibm2Prov.addSnapshot(client, param);
		
		IBMSVC2VolumeSnapshotListParam listParam = new IBMSVC2VolumeSnapshotListParam();
		listParam.setSnapshotid(snapshotId);
		IBMSVC2VolumeSnapshot[] snapshots = ibm2Prov.getVolumeSnapshots(client, listParam, source.getIbmSvc2VolumeId());
		if (snapshots == null || snapshots.length == 0) {
			String message = "Failed to get volume snapshot with volume " + source.getIbmSvc2VolumeId() + ", snapshotId: " + snapshotId;
			logger.error(message);
			throw new XSBException(message);
		}
		
		// Added only after the snapshot is confirmed, so failed creates are not counted in the
		// reported total.
		targetNames.add(targetName);
		printTaskSelectedVolumes();
		return snapshots[0];
	}
	
	/**
	 * For a volume, returns its cataloged labels for this job plus the current sub-policy prefix,
	 * cached per volume name. For null, returns only the current prefix. The result is a new list,
	 * so changes made by callers do not reach the cache.
	 */
	private List<String> getSnapPrefixes(IBMSVC2Volume volume) {

		Set<String> prefixes = null;
		if (volume != null) {
			if (snapLabels.containsKey(volume.getName())) {
				prefixes = snapLabels.get(volume.getName());
			} else {
				
				IBM2VolumeHelper volHelper = ibm2VolumeHelperFactory
						.getVolumeHelper(sourceNode, volume);
				prefixes = volHelper.getCatalogedSnapshotLabels(taskContext
						.getJobsessionContext().getJobId(), subPolicyName);
				prefixes.add(jobHelper.getSnapshotPrefix(subPolicyId, subPolicyName,
								taskContext.getJobsessionContext()
										.getPolicySnapshot().getId()));
				snapLabels.put(volume.getName(), prefixes);
			}
		} else {
			prefixes = new HashSet<String>();
			prefixes.add(jobHelper.getSnapshotPrefix(subPolicyId, subPolicyName,
					taskContext.getJobsessionContext().getPolicySnapshot()
							.getId()));
		}
		List<String> prefixList = new ArrayList<String>(prefixes);
		return prefixList;

	}

	/**
	 * Assembles the protection record shared by catalog objects. With a null volume, as used for
	 * the node and the group, the snapshot name and labels stay unset.
	 */
	private ProtectionInfo getProtectionInfo(String recPoint, IBMSVC2Volume volume) {
		ProtectionInfo info = new ProtectionInfo();
		info.setPolicyName(taskContext.getJobsessionContext().getPolicySnapshot().getName());
		info.setSubPolicyName(subPolicyName);
		info.setSubPolicyLabel(subPolicyLabel);
		info.setSubPolicyType(subPolicyType);
		info.setSubPolicySubType(subPolicySubType);
		info.setProtectionTime(protectionTime);
		info.setRecoveryPoint(recPoint);

		if (volume != null) {
			info.setSnapShotName(getSnapshotName(volume));
			List<String> snaplabels = getSnapPrefixes(volume);
			info.setSnapLabels(snaplabels);
		}
		return info;
	}

	/**
	 * Persists one recovery point for the snapshot and stores its key in recPointprimaryKey. The
	 * catalog calls that follow read that key, so this must run before the volume and snapshot are
	 * cataloged.
	 */
	public void catalogRecoveryPoint(IBMSVC2VolumeSnapshot snapshot) {

		RecoveryPoint rp = new RecoveryPoint();
		String policyName = taskContext.getJobsessionContext()
				.getPolicySnapshot().getName();
		rp.setPolicyName(policyName);
		rp.setPolicyType(taskContext.getJobsessionContext().getPolicySnapshot()
				.getType());
		rp.setPolicyId(taskContext.getJobsessionContext().getPolicySnapshot()
				.getId());
		rp.setSubPolicyName(subPolicyName);
		rp.setSubPolicyLabel(subPolicyLabel);
		rp.setProtectionTime(protectionTime);
		rp.setName(policyName);
		
		 // The key is generated from the policy name, id and type together with the session id and
		 // the snapshot's primary key.
		 rp.setPrimaryKey(GuidGenerator.generateGUID(policyName+ taskContext.getJobsessionContext().getPolicySnapshot().getId()+ 
		taskContext.getJobsessionContext().getPolicySnapshot().getType(), taskContext.getSessionId()+ snapshot.getPrimaryKey()));
		rp.setIbmSvc2VolumeSnapshots(new IBMSVC2VolumeSnapshot[] { snapshot });

		catalogProvider.persistProviderObjects(sourceNode.getName(), sourceNode.getId(),
				new RecoveryPoint[] { rp });
		recPointprimaryKey = rp.getPrimaryKey();
	}
	
	/**
	 * Rereads the group from the array and catalogs it under this node, pointing at the latest
	 * recovery point; does nothing when no group was created.
	 */
	private void catalogConsistencyGroup() {
		if (consistencyGroup != null){
			IBMSVC2EmulatedConsistGroup grp = ibm2Prov.getEmulatedConsistGroup(client, consistencyGroup.getPrimaryKey());
			grp.setProtectionInfo(getProtectionInfo(recPointprimaryKey, null));
			grp.setSiteId(sourceNode.getSiteId());
			grp.setProviderNodeId(sourceNode.getId());
			grp.setProviderUniqueId(sourceNode.getUniqueId());
			grp.setParentPrimaryKey(sourceNode.getUniqueId());
			grp.setHost(sourceNode.getName());
			catalogProvider.persistProviderObjects(sourceNode.getName(), sourceNode.getId(),
					new IBMSVC2EmulatedConsistGroup [] { grp });
		}
	}

	/**
	 * Catalogs a recovery point, then the source volume, then the snapshot linked to that volume,
	 * and finally marks the volume as protected. The order matters because the volume and snapshot
	 * both reference the key set by catalogRecoveryPoint.
	 */
	private void catalogSnapshotAndVolume(IBMSVC2Volume volume, IBMSVC2VolumeSnapshot snapshot) {

		catalogRecoveryPoint(snapshot);

		// Volumes without copy details are refetched when a session is open; if the lookup fails,
		// the original object is kept.
		if (volume.getCopies() == null) {
			if (client != null){
				 try {
			        volume = ibm2Prov.getVolume(client, volume.getPrimaryKey());
			    } catch (IBMSVC2Exception e)  {
			    	//do nothing
			    	}
			}
		}
		volume.setProtectionInfo(getProtectionInfo(recPointprimaryKey, volume));
		volume.getProtectionInfo().setSnapshotIds(
				new String[] { snapshot.getPrimaryKey() });
		volume.setSiteId(sourceNode.getSiteId());
		volume.setProviderNodeId(sourceNode.getId());
		volume.setProviderUniqueId(sourceNode.getUniqueId());
		volume.setParentPrimaryKey(sourceNode.getUniqueId());
		volume.setHost(sourceNode.getName());

		catalogProvider.persistProviderObjects(sourceNode.getName(), sourceNode.getId(),
				new IBMSVC2Volume[] { volume });

		snapshot.setParentPrimaryKey(volume.getPrimaryKey());
		snapshot.setProtectionInfo(getProtectionInfo(recPointprimaryKey,volume));
		snapshot.getProtectionInfo().setPrimary(true);
		snapshot.setRecoveryPoint(recPointprimaryKey);
		snapshot.setSiteId(sourceNode.getSiteId());
		snapshot.setProviderUniqueId(sourceNode.getUniqueId());
		snapshot.setProviderNodeId(sourceNode.getId());
		snapshot.setHost(sourceNode.getName());
		// Recorded in the catalog as the string yes or no.
		if (isSafeguardedSnapshot)
			snapshot.setSafeguarded("yes");
		else if(!isSafeguardedSnapshot)
			snapshot.setSafeguarded("no");

		// Links the snapshot back to its source volume's name and key and to the node.
		ProtectionInfo.VolumeInfo volumeInfo = new ProtectionInfo.VolumeInfo();
		volumeInfo.setName(volume.getName());
		volumeInfo.setPrimaryKey(volume.getPrimaryKey());
		volumeInfo.setNodeName(sourceNode.getName());
		volumeInfo.setProviderNodeId(sourceNode.getId());
		volumeInfo.setSiteId(sourceNode.getSiteId());
		snapshot.getProtectionInfo().setPrimaryVolumeInfo(volumeInfo);

		catalogProvider.persistProviderObjects(sourceNode.getName(), sourceNode.getId(),
				new IBMSVC2VolumeSnapshot[] { snapshot });

		// Keyed by primary key, so a volume cataloged twice counts once.
		protectedVolumes.put(volume.getPrimaryKey(), volume);

	}
	
	/**
	 * Key of the form jobId_subPolicyName_nodeId, for example 12_Gold_5; startTask, stopTask and
	 * catalogTaskInfo all use it to refer to the same record.
	 */
	private String getProtectionTaskInfoPrimaryKey(){
		return taskContext.getJobsessionContext().getJobId() + "_" + subPolicyName + "_" + sourceNode.getId();
	}

	/**
	 * Replaces the catalog's task record for this job and sub-policy with one listing the volumes
	 * protected in this run. It keeps the previous record's policy status and sets that status's
	 * current value to the given status.
	 */
	private void catalogTaskInfo(String status) {

		boolean lastRunIsCreatedByyEcx = false;	
		String cgId = null;		
		ProtectionTaskInfo protectionTaskInfo = catalogProvider
				.getLatestProtectionTaskInstance(taskContext
						.getJobsessionContext().getJobId(), subPolicyName, null,
						null);

		SubPolicyStatus policyStatus = null;
		if (protectionTaskInfo != null) {
			
			policyStatus = protectionTaskInfo.getPolicyStatus();
			cgId = protectionTaskInfo.getConsistencyGroupId();
			// A previous record without a primary key is deleted at once.
			if (protectionTaskInfo.getPrimaryKey() == null ){
				catalogProvider.deleteProtectionTaskInstance(
						taskContext.getJobsessionContext().getJobId(),
						subPolicyName);
			}
			policyStatus.setCurrentStatus(status);
		}
		ProtectionTaskInfo jInfo = new ProtectionTaskInfo();
		jInfo.setPolicyId(taskContext.getJobsessionContext().getPolicySnapshot().getId());
		jInfo.setPolicyName(taskContext.getJobsessionContext().getPolicySnapshot().getName());
		jInfo.setSubPolicyName(subPolicyName);
		jInfo.setSubPolicyLabel(subPolicyLabel);
		jInfo.setSubPolicyType(subPolicyType);
		jInfo.setSubPolicySubType(subPolicySubType);
		jInfo.setProtectionTime(protectionTime);
		
		jInfo.setParentSubPolicyName(jobHelper.getParentSubPolicyName(jInfo.getSubPolicyName()));
		jInfo.setParentSubPolicyType(jobHelper.getSubPolicyType(jInfo.getParentSubPolicyName()));
		jInfo.setStatus(status);
		// A null volume yields only the current sub-policy prefix.
		List<String> policyLabels = getSnapPrefixes(null);
		jInfo.setPolicyLabels(policyLabels);
		jInfo.setJobId(taskContext.getJobsessionContext().getJobId());
		jInfo.setPolicyStatus(policyStatus);

		List<ProtectionTaskInfo.VolumeInfo> pVols = new ArrayList<ProtectionTaskInfo.VolumeInfo>();
		for (Map.Entry<String, IBMSVC2Volume> entry : protectedVolumes.entrySet()) {
			ProtectionTaskInfo.VolumeInfo pVol = new ProtectionTaskInfo.VolumeInfo();
			pVol.setNode(entry.getValue().getHost());
			pVol.setVolumeName(entry.getValue().getName());
			pVol.setVolumePk(entry.getValue().getPrimaryKey());
			pVol.setProtectionTime(entry.getValue().getProtectionInfo().getProtectionTime());
			pVol.setSnapShotName(entry.getValue().getProtectionInfo().getSnapShotName());
			pVols.add(pVol);
		}
		jInfo.setProtectedVolumes(pVols);

		jInfo.setName(jInfo.getPolicyName() +"(" + jInfo.getSubPolicyName()+":"+sourceNode.getName()+")");

		jInfo.setPrimaryKey(getProtectionTaskInfoPrimaryKey());
		
		// Records the group created by this run as created here.
		if (consistencyGrpEnabled){
			jInfo.setConsistencyGroupId(consistencyGroup.getPrimaryKey());
			jInfo.setConsistencyGroupName(consistencyGroup.getName());
			jInfo.setCGCreatedByEcx(true);
		}
		// For any status other than COMPLETED, volumes from the previous record that were not
		// protected in this run are appended, so a partial or stopped run keeps the earlier volume
		// list.
		if (status != XSBStatus.COMPLETED.name()){ //for partial / failed job
			//look into previous instances and get volume list
			updateProtectedVolumeListFromPrevious(jInfo);
		}
		// Deleting first means the new record replaces the old one instead of adding beside it.
		catalogProvider.deleteProtectionTaskInstance(jInfo.getJobId(),subPolicyName);
		catalogProvider.persistProviderObjects(sourceNode.getName(), sourceNode.getId(),
				new ProtectionTaskInfo[] { jInfo });

	}

	/**
	 * Looks up the latest record for this job, sub-policy and node and appends each of its volumes
	 * whose key is not in protectedVolumes. It adds to jInfo's volume list, so that list must
	 * already be set.
	 */
	private void updateProtectedVolumeListFromPrevious(ProtectionTaskInfo jInfo) {
		
		//lookfor previous protection info
		ProtectionTaskInfo catJinfo = catalogProvider.getLatestProtectionTaskInstance(
				taskContext.getJobsessionContext().getJobId(), 
				subPolicyName, 
				sourceNode.getId(), 
				null);
		
		if (catJinfo != null){
			List<ProtectionTaskInfo.VolumeInfo> catPvols = catJinfo.getProtectedVolumes();
			for (ProtectionTaskInfo.VolumeInfo vol : catPvols) {
				if (!protectedVolumes.containsKey(vol.getVolumePk()))
					jInfo.getProtectedVolumes().add(vol);
			}
		}
	}

	/**
	 * Catalogs each failed volume with new protection info whose lastErrorMessage is that volume's
	 * failure text. The array is sized by failedVolumesId and filled in ibm2Volumes order.
	 */
	private void catalogFailedVolumes() {
		if (failedVolumesId.size() > 0) {
			IBMSVC2Volume[] vols = new IBMSVC2Volume[failedVolumesId.size()];
			int i = 0;
			for (IBMSVC2Volume nvol : ibm2Volumes) {
				if (failedVolumesId.containsKey(nvol.getPrimaryKey())) {
					ProtectionInfo info = new ProtectionInfo();
					info.setPolicyName(taskContext.getJobsessionContext()
							.getPolicySnapshot().getName());
					info.setSubPolicyName(subPolicyName);
					info.setSubPolicyLabel(subPolicyLabel);
					info.setSubPolicyType(subPolicyType);
					info.setSubPolicySubType(subPolicySubType);
					info.setLastErrorMessage(failedVolumesId.get(nvol.getPrimaryKey()));
					
					nvol.setProtectionInfo(info);
					
					nvol.setParentPrimaryKey(sourceNode.getUniqueId());
					
					// When copy details are missing and a session is open, the array's copy of the
					// volume is stored; otherwise, or if that lookup fails, the local object is
					// stored.
					if (nvol.getCopies() == null) {
						if (client != null){
							 try {
								 vols[i++] = ibm2Prov.getVolume(client, nvol.getPrimaryKey());
						    } catch (IBMSVC2Exception e)  {
						    	vols[i++] = nvol;
						    	
						    	}
						} else {
							vols[i++] = nvol;
						}
					} else {
						vols[i++] = nvol;
					}
					
				}
			}
			catalogProvider.persistProviderObjects(sourceNode.getName(), sourceNode.getId(), vols);
		}
	}

	/**
	 * Catalogs the array's system info and its I/O groups under this node's name and ids, pointing
	 * at the latest recovery point; needs an open client.
	 */
	private void catalogNode() {

		IBMSVC2SystemInfo srcNodeSystemInfo = ibm2Prov.getSystemInfo(client);
		srcNodeSystemInfo.setIoGroup(ibm2Prov.getIoGroups(client));
		srcNodeSystemInfo.setProtectionInfo(getProtectionInfo(recPointprimaryKey, null));
		srcNodeSystemInfo.setSiteId(sourceNode.getSiteId());
		srcNodeSystemInfo.setProviderUniqueId(sourceNode.getUniqueId());
		srcNodeSystemInfo.setName(sourceNode.getName());
		srcNodeSystemInfo.setProviderNodeId(sourceNode.getId());
		srcNodeSystemInfo.setHost(sourceNode.getName());
		catalogProvider.persistProviderObjects(sourceNode.getName(), sourceNode.getId(),
				new IBMSVC2SystemInfo[] { srcNodeSystemInfo });

	}
	
	/**
	 * Posts to the task status the sub-policy label, or its name when no label is set, plus a
	 * processing entry for source volume identification.
	 */
	void printTaskSnapshotStart() {
		String key = null;
		if (subPolicyLabel == null) {
			key = messageSource.getMessage(XSBEnv.getLogLocale(),
						LogMessages.PROTECTION_SUBPOLICY_NAME);
				taskStatusUpdate.setStatus(key, subPolicyName);	
		} else {
				key = messageSource.getMessage(XSBEnv.getLogLocale(),
						LogMessages.PROTECTION_SUBPOLICY_LABEL);
				taskStatusUpdate.setStatus(key, subPolicyLabel);	
		}
		key = messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.PROTECTION_IDENTIFY_SOURCEVOLUMES);
		String value = messageSource
				.getMessage(XSBEnv.getLogLocale(),
						LogMessages.PROTECTION_STATUS_PROCESSING);
		taskStatusUpdate.setStatus(key, value);
		taskStatusUpdate.sendStatusUpdate();	
	}
	
	/**
	 * Replaces the identify-volumes entry with the count of selected volumes and of created
	 * snapshot names; called after selection and after each snapshot.
	 */
	void printTaskSelectedVolumes() {
		String key = messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.PROTECTION_IDENTIFY_SOURCEVOLUMES);
		taskStatusUpdate.removeEntry(key);
		key = messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.PROTECTION_SELECTED_VOLUMES);
		String[] volumes = new String[selectedVolumes.size()];
		int i = 0;
		for (Map.Entry<String, IBMSVC2Volume> entry : selectedVolumes.entrySet()) {
			volumes[i++] = entry.getValue().getName();
		}
		
		int selectedVolSize = volumes != null ? volumes.length : 0;
		taskStatusUpdate.setStatus(key, selectedVolSize);
		key = messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.PROTECTION_SNAPSHOT_NAME);
		int targetSize = targetNames != null ? targetNames.size() : 0;
		taskStatusUpdate.setStatus(key, targetSize);
		taskStatusUpdate.sendStatusUpdate();
		
	}
	
	/**
	 * A null message removes the processing entry; afterExecution uses this to clear it.
	 */
	void printTaskCurrentAction(String msg) {
		String key = messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.PROTECTION_STATUS_PROCESSING);
		if (msg != null){
			taskStatusUpdate.setStatus(key, msg);
		} else {
			taskStatusUpdate.removeEntry(key);
		}
		taskStatusUpdate.sendStatusUpdate();
	}

	/**
	 * Reads task parameters and shared job session properties into fields. subPolicyId falls back
	 * to a helper lookup by name, and subPolicyLabel falls back to the name. Must run before next,
	 * because every later step reads these fields.
	 */
	@Override
	public void beforeExecution(TaskContext context) {
		taskContext = context;
		taskStatusUpdate = new TaskStatusUpdater(context);
		sti = new SummaryTaskInfo(taskContext.getTaskId(), context
				.getParameters().getTaskType());

		jobHelper = (ProtectionJobHelper) taskContext.getJobsessionContext()
				.getProperty("JOB_HELPER");
		subPolicyName = (String) taskContext.getParameters().getParameter(
				"subpolicyName");
		subPolicyId = (String) taskContext.getParameters().getParameter(
				"subpolicyId");
		if (subPolicyId == null) {
			subPolicyId = jobHelper.getSubPoilicyId(subPolicyName);
		}
		swfName = (String) taskContext.getParameters().getParameter("storageworkflowname");
		sti.setSubPolicyName(subPolicyName);
		subPolicyLabel = (String) taskContext.getParameters().getParameter(
				"subpolicylabel");
		if (subPolicyLabel == null) {
			subPolicyLabel = subPolicyName;
		}
		sti.setSubPolicyLabel(subPolicyLabel);
		subPolicyType = (String) taskContext.getParameters().getParameter(
				"subpolicyType");
		subPolicySubType = (String) taskContext.getParameters().getParameter(
				"subpolicySubType");
		catalogProvider = (ProtectionCatalogProviderContext) taskContext
				.getJobsessionContext().getProperty("catalogProvider");

		sourceNodeStr = (String) taskContext.getParameters().getParameter("SOURCE_NODENAME");
		sti.setNodeName(sourceNodeStr);

		snapshotTaskProgressCollector = (SnapshotTaskProgressCollector) taskContext
				.getJobsessionContext().getProperty(
						"snapshotTaskProgressCollectionObject");

		LogUtil.jobLog(
				logger,
				messageSource.getMessage(
						XSBEnv.getLogLocale(),
						LogMessages.START_SNAPSHOT_TASK,
						new Object[] { taskContext.getTaskId(), 
								sourceNodeStr }));

		// Needs jobHelper and subPolicyName, which are set above.
		getPolicyOptions();
		
		printTaskSnapshotStart();
	}

	/**
	 * Builds a resolver from the source selection and platform session, then picks the node whose
	 * id matches SOURCE_NODEID. It marks the task as started and opens the client. On cancel it
	 * returns before starting the task or opening a session.
	 */
	private void getNodeAndCreateSession() {
		
		getSourceSelectionSpec();

		platSession = (SessionIdentifier) taskContext.getJobsessionContext()
				.getProperty("userSessionId");
		sourceSpecResolver = sourceResolutionFactory.getLifeCyclePolicyHelper(sourceSelection, platSession.getID(), 
				taskContext.getJobsessionContext().getRunAsUserContext());
		
		String msg = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.GET_SOURCE_NODE_INFO);
		printTaskCurrentAction(msg);
		List<IBM2ProviderNode> nodes = sourceSpecResolver.getIBM2Nodes();
		// If no id matches, sourceNode stays null.
		for (IBM2ProviderNode node : nodes){
			if (node.getId().equals(taskContext.getParameters().getParameter("SOURCE_NODEID")))
			{
				sourceNode = node;
				break;
			}
		}
		
		if (JobAndTaskContextUtils.isJobCancelRequested(taskContext))
			return;

		LifeCyclePolicyHelper policyHelper = policyHelperFactory.getLifeCyclePolicyHelper(
				null, null);
		policyHelper.startTask(taskContext, getProtectionTaskInfoPrimaryKey());
		
		client = createIBM2Session();
	}
	
	/**
	 * Returns one selected volume per call and null when done. The first call does setup and
	 * records setup failures in failedVolumeNames instead of throwing them. In group mode, any
	 * failed volume causes the group to be deleted and ends iteration. After the last volume it
	 * catalogs the node, if one was resolved and a session is open, and then the failed volumes.
	 */
	@Override
	public Object next() {

		if (JobAndTaskContextUtils.isJobCancelRequested(taskContext))
			return null;
		
		if (!processed) {
			try {
				getNodeAndCreateSession();
				getSourceSelection();
			} catch (Exception e) {
					failedVolumeNames.put(e.getMessage(), e.getMessage());
					// A missing volume group error ends the task before the iterator is created.
					if (e.getMessage().contains(LogMessages.ERROR_NO_VOLUMEGROUP_ID_WITH_VOLUME.toString()))
						return null;
			}
			// Reached after any other setup error too, so iteration goes on over whatever was
			// selected, which may be nothing.
			selectedVolumesItr = selectedVolumes.entrySet().iterator(); // once we have the selection, we just iterate over it;
			// One timestamp for the whole run.
			protectionTime = System.currentTimeMillis();
			processed = true;
		}
		// Errors from the delete are only logged; returning null stops iteration in either case.
		if (consistencyGrpEnabled && (consistencyGroup != null) && (failedVolumesId.size() >0) ) {
			try {
				IBMSVC2EmulatedConsistGroupDeleteParam param = new IBMSVC2EmulatedConsistGroupDeleteParam();
				ibm2Prov.deleteEmulatedConsistGroup(client, consistencyGroup.getPrimaryKey(), param);
			} catch (Exception e){
				logger.error(messageSource.getMessage(
						XSBEnv.getLogLocale(),
						LogMessages.CLEANUP_CONSISTENCY_GRP_FAILED,
						new Object[] { sourceNode.getName(), e.getMessage() }));
			}
			return null;
		}
		
		if (selectedVolumesItr.hasNext()) {
			Map.Entry<String, IBMSVC2Volume> entry = (Map.Entry<String, IBMSVC2Volume>) selectedVolumesItr
					.next();
			return entry.getValue();
		}

		if (sourceNode != null && client != null)
			catalogNode();
		catalogFailedVolumes();
		return null;
	}
	
	/**
	 * Takes one snapshot of the whole emulated group, named after the group, in the target pool,
	 * with the same safeguarded options as per-volume snapshots. Failures are logged and rethrown
	 * for consume to handle.
	 */
	private void createConsistencyGroupSnapshot (){
		IBMSVC2EmulatedConsistGroup grp = ibm2Prov.getEmulatedConsistGroup(client, consistencyGroup.getPrimaryKey());
		try {
			if(isSafeguardedSnapshot){
				LogUtil.jobLog(
						logger,
						messageSource.getMessage(
								XSBEnv.getLogLocale(),
								LogMessages.CREATE_CC_SGC_SNAPSHOT,
								 new Object[]{sourceNode.getName(), grp.getName()}));
			} else{
				LogUtil.jobLog(
						logger,
						messageSource.getMessage(
								XSBEnv.getLogLocale(),
								LogMessages.CREATE_CC_SNAPSHOT,
								 new Object[]{sourceNode.getName(), grp.getName()}));
			}
			
			IBMSVC2SnapshotAddParam param = new IBMSVC2SnapshotAddParam();
			param.setName(consistencyGroup.getName());
			param.setPool(getMdiskGroupId());
			
			if (isSafeguardedSnapshot) {
				param.setsafeguarded(true);
				param.setretentiondays(String.valueOf(retentionAge));
			}
			
			ibm2Prov.addEmulatedConsistGroupSnapshot(client, grp, param);
		} catch (Exception e){
			logger.error(messageSource.getMessage(
					XSBEnv.getLogLocale(),
					LogMessages.CREATE_CC_SNAPSHOT_FAILED,
					new Object[] { sourceNode.getName(), grp.getName(), e.getMessage() }));
			throw e;
		}
	}
	
	/**
	 * Rereads the group, lists all snapshots under its snapshot id, and maps each one to its
	 * source volume fetched by array id. An unknown group or no snapshots yields an empty map.
	 */
	private Map<IBMSVC2Volume, IBMSVC2VolumeSnapshot> getConsistencyGroupVolumeSnapshots (){
		Map<IBMSVC2Volume, IBMSVC2VolumeSnapshot> volSnapshotMappings = new HashMap<IBMSVC2Volume, IBMSVC2VolumeSnapshot>();
		IBMSVC2EmulatedConsistGroup grp = ibm2Prov.getEmulatedConsistGroup(client, consistencyGroup.getPrimaryKey());
		if (grp != null) {
			IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
			param.setSnapshotid(grp.getSnapshotId());
			IBMSVC2VolumeSnapshot[] snapshots = ibm2Prov.getVolumeSnapshots(client, param, null);
			if (snapshots != null) {
			for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
				IBMSVC2Volume volume = ibm2Prov.getVolumeWithIbmId(client, snapshot.getVolumeId());
				volSnapshotMappings.put(volume, snapshot);
			}
			}
		}
		return volSnapshotMappings;
	}
	
	/**
	 * Catalogs each volume and snapshot of the group, then the group itself, so the group's
	 * protection info references the last recovery point cataloged.
	 */
	private void postProcessConsistencyGroup (){
		Map<IBMSVC2Volume, IBMSVC2VolumeSnapshot> volSnapshotMappings = getConsistencyGroupVolumeSnapshots ();
		for (Map.Entry<IBMSVC2Volume, IBMSVC2VolumeSnapshot> entry : volSnapshotMappings.entrySet()) {
			IBMSVC2Volume sourceVol = entry.getKey();
			IBMSVC2VolumeSnapshot snapshot = entry.getValue();
			catalogSnapshotAndVolume(sourceVol, snapshot);
		}
		catalogConsistencyGroup();
	}
	
	/**
	 * Only adds the volume to the group; the snapshot is taken once for the whole group after the
	 * last volume, in consume.
	 */
	private Object processConsistencyGroup(IBMSVC2Volume volume) {
		createConsistencyGroup();
		ibm2Prov.addVolumeToEmulatedConsistGroup(client, consistencyGroup, volume);
		return volume;  //Pass volume to the next step
	} 

	/**
	 * Snapshots one volume and returns a one-entry volume-to-snapshot map for consume. On failure
	 * it logs, records the volume in both failure maps and returns null, so consume catalogs
	 * nothing for it.
	 */
	private Object processSnapshot(IBMSVC2Volume volume) {
		IBMSVC2VolumeSnapshot snapshot = null;

		try {
			snapshot = createSnapshot(volume);
			if (isSafeguardedSnapshot) 
				snapshot.setSafeguarded("yes");
			else
				snapshot.setSafeguarded("no");
		} catch (Exception e) {
			logger.error(messageSource.getMessage(
					XSBEnv.getLogLocale(),
					LogMessages.VOLUME_SNAPSHOT_FAILED,
					new Object[] { sourceNode.getName(), volume.getName(), e.getMessage() }));
			String msg = messageSource.getMessage(XSBEnv.getLogLocale(),LogMessages.SNAPSHOT_FAILED_MSG, new Object[] { e.getMessage() });
			failedVolumesId.put(volume.getPrimaryKey(), msg);
			failedVolumeNames.put(volume.getName(),msg);

			return null;
		}
		
		// Progress reporting is optional; the collector is null when the job session lacks it.
		if (snapshotTaskProgressCollector != null){
			snapshotTaskProgressCollector.addSnapshotInfo(
					taskContext.getParameters().getResourceId(),
					new SnapshotTaskProgressCollector.SnapshotInfo(
							volume.getHost(), volume.getName(),
							snapshot.getName()));
		}
		
		Map<IBMSVC2Volume, IBMSVC2VolumeSnapshot> data = new HashMap<IBMSVC2Volume, IBMSVC2VolumeSnapshot>();
		data.put(volume, snapshot);
		return data;  //Pass volume and snapshot to the next step
	}
	
	/**
	 * Chooses the path by mode: group mode returns the volume itself, and per-volume mode returns
	 * a volume-to-snapshot map or null; returns null on cancel.
	 */
	@Override
	public Object process(Object item) {
		
		if (JobAndTaskContextUtils.isJobCancelRequested(taskContext))
			return null;
		IBMSVC2Volume volume = (IBMSVC2Volume) item;
		
		if (consistencyGrpEnabled) {
			return processConsistencyGroup(volume);
		} else {
			return processSnapshot(volume); 
		}
		
	}

	/**
	 * In per-volume mode, catalogs each returned pair and skips null items from failed snapshots.
	 * When the iterator is exhausted, group mode snapshots and catalogs the group, and condense
	 * tasks are returned for scheduling.
	 */
	@Override
	public List<JobTaskParameters> consume(Object item) {
		
		List<JobTaskParameters> jobTaskParameters = new ArrayList<JobTaskParameters>();
		
		if (!consistencyGrpEnabled && item != null )	{
			@SuppressWarnings("unchecked")
			Map<IBMSVC2Volume, IBMSVC2VolumeSnapshot> data = (Map<IBMSVC2Volume, IBMSVC2VolumeSnapshot>)item;
			for (Map.Entry<IBMSVC2Volume, IBMSVC2VolumeSnapshot> entry : data.entrySet()) {
				catalogSnapshotAndVolume(entry.getKey(), entry.getValue());
			}
		} 
		
		// With each next followed by process and consume, this is true for the item built from the
		// final volume, because next has already moved past it.
		if (!selectedVolumesItr.hasNext()) {
			if (consistencyGrpEnabled){
				try{
					createConsistencyGroupSnapshot();
				}catch (Exception e) {
					// A failed group snapshot returns null, so nothing from the group is cataloged
					// and no condense tasks are queued.
					logger.error(messageSource.getMessage(
							XSBEnv.getLogLocale(),
							LogMessages.CREATE_CC_SNAPSHOT_FAILED,
							new Object[] { e.getMessage() }));
					//Don't continue if CG snap fails
					return null;
				}
				postProcessConsistencyGroup();
			}
			jobTaskParameters.addAll(getCatalogCondenseTasks());
		}
		return jobTaskParameters;
	}

	/**
	 * Builds one condense task per resolved node, with resource ids of the form
	 * sessionId_nodeId_index counting from 2000; the first node gets index 2000 and the second
	 * 2001.
	 */
	private List<JobTaskParameters> getCatalogCondenseTasks() {
		
		List<JobTaskParameters> jobParams = new ArrayList<JobTaskParameters>();
		if (JobAndTaskContextUtils.isJobCancelRequested(taskContext))
			return jobParams;
	
		int index = 2000;
		List<IBM2ProviderNode> sourceNodes = sourceSpecResolver.getIBM2Nodes();
		
		for (IBM2ProviderNode node : sourceNodes)
		{
			JobTaskParameters jp = getTaskParameters();
			jp.setTaskExecutorType("IBM_SVC2_SNAPSHOT_CONDENSE_TASK");
			jp.setTaskType("CatalogCondense(" + node.getName() + ")");
			jp.setResourceId(taskContext.getSessionId() + "_" + node.getId()
					+ "_" + index++);
			jp.setParameter("SOURCE_NODEID", node.getId());
			jp.setParameter("SOURCE_NODENAME", node.getName());
			jobParams.add(jp);
		}
		return jobParams;
	}
	
	/**
	 * Base parameters copy the sub-policy fields, so a follow-up task can rebuild the same state
	 * in its own beforeExecution.
	 */
	private JobTaskParameters getTaskParameters(){
		JobTaskParameters jp = new JobTaskParameters();
		jp.setJobsessionId(taskContext.getSessionId());
		jp.setTaskName("basicOneStepJob");
		jp.setWeight(1);
		jp.setParameter("subpolicyType", subPolicyType);
		jp.setParameter("subpolicySubType", subPolicySubType);
		jp.setParameter("subpolicyName", subPolicyName);
		jp.setParameter("subpolicyId", subPolicyId);
		jp.setParameter("subpolicylabel", subPolicyLabel);
		jp.setParameter("storageworkflowname", swfName);
		return jp;
	}
	

	/**
	 * Closes the session, clears the processing entry, adds the summary, then derives the final
	 * status. The checks run in order, so later ones win: stop gives CANCELLED, cancel gives
	 * STOPPED, partial volumes give PARTIAL, and no protected volume gives FAILED. A cancelled run
	 * that protected nothing therefore ends FAILED. The finally block tells the progress collector
	 * the task is complete even if these steps throw.
	 */
	@Override
	public void afterExecution(XSBStatus status) {
		
		try {
			destroyIBM2Session();
			printTaskCurrentAction(null);
			
			SummaryTaskInfo.AdditionalInfo info = new SummaryTaskInfo.AdditionalInfo();
			info.setFailedObjects(failedVolumeNames);
			info.setPartiallySuccessfulObjects(partiallySuccessfulVolumeNames);
			info.setType("Volumes");
			List<SummaryTaskInfo.AdditionalInfo> infoList = new ArrayList<SummaryTaskInfo.AdditionalInfo>();
			infoList.add(info);
			sti.setAdditionalInfo(infoList);
			JobAndTaskContextUtils.addSummaryTaskInfo(taskContext, sti);
	
			// The catalog status stays COMPLETED unless the run was cancelled or partial; it is
			// kept apart from the task status, which FAILED can override.
			String snapshotStatus = XSBStatus.COMPLETED.name();
			if (JobAndTaskContextUtils.isJobStopRequested(taskContext)) {
				sti.setExecutionResult(XSBStatus.CANCELLED);
				status = XSBStatus.CANCELLED;
			}
			if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)){
				snapshotStatus = XSBStatus.STOPPED.name();
				status = XSBStatus.STOPPED;
			}
				
			if (partiallySuccessfulVolumeNames.size() > 0){
				snapshotStatus = XSBStatus.PARTIAL.name();
				status = XSBStatus.PARTIAL;
			}
				
			if (protectedVolumes.size() == 0)
				status = XSBStatus.FAILED;
	
			// Task info is cataloged only when at least one volume was protected.
			if (protectedVolumes.size() > 0){
				catalogTaskInfo(snapshotStatus);
			}
			
			// A null status with no override is reported as UNKNOWN.
			sti.setExecutionResult(status == null ? XSBStatus.UNKNOWN : status);
			String timeCompletion = TimeConversionUtil.convertTime(sti
					.getElapsedTime());
			LogUtil.jobLog(
					logger,
					messageSource.getMessage(XSBEnv.getLogLocale(),
							LogMessages.END_SNAPSHOT_TASK, new Object[] {
									taskContext.getTaskId(),
									sti.getNodeName(),
									timeCompletion,sti.getExecutionResult().toString()}));
	
			// Joins failure messages with a bar, so two failures give msgA|msgB; lastErrorMessage
			// stays null when there are none.
			StringBuilder errMsg = new StringBuilder();
			for (Map.Entry<String,String> entity : failedVolumeNames.entrySet())
			{
			   if (errMsg.length() > 0)
				   errMsg.append("|");
				errMsg.append(entity.getValue());
			}
			
			String lastErrorMessage = null;
			if (errMsg.length() > 0)
				lastErrorMessage = errMsg.toString();
			
			LifeCyclePolicyHelper policyHelper = policyHelperFactory.getLifeCyclePolicyHelper(
					null, null);
			policyHelper.stopTask(taskContext, status, lastErrorMessage, getProtectionTaskInfoPrimaryKey());
		} 
		finally {
			if (snapshotTaskProgressCollector != null) {
				snapshotTaskProgressCollector.snapshotTaskCompleted(taskContext.getParameters().getResourceId());
			}
		}
	}
	/**
	 * Array id of the snapshot target pool, or null when no pool is configured for this node.
	 */
	private String getMdiskGroupId() {
		IBM2ProviderMdiskGroup sgpool = getSnapshotTargetSGPool();
		if (sgpool == null)
			return null;
		return sgpool.getIbmSvc2MDiskGroupId();
		}

	/**
	 * Pool name for log messages: the configured target pool, otherwise the volume's own pool.
	 * When the volume's pool is many, it uses the first copy's pool name, refetching the volume if
	 * copies are missing.
	 */
	protected String getMdiskGroupName(IBMSVC2Volume source) {
		IBM2ProviderMdiskGroup sgpool = getSnapshotTargetSGPool();
		if (sgpool == null){
			if (source.getMdiskGrpName().equals("many")) {
				if (source.getCopies() == null) {
					source = ibm2Prov.getVolume(client, source.getPrimaryKey());
				}
				return source.getCopies()[0].getMdiskGrpName();
			} else {
				return source.getMdiskGrpName();
			}
			
		}
		return sgpool.getName();
	}
	
	/**
	 * Overridable message keys for subclasses.
	 */
	protected LogMessages getFcmapCreateMessageEnum() {
		return LogMessages.FCMAP_CREATE;
	}
	
	protected LogMessages getSnapshotCreateMessageEnum() {
		return LogMessages.SNAPSHOT_CREATE;
	}

	protected LogMessages getFcmapCreateFailedMessageEnum() {
		return LogMessages.FCMAPPING_CREATION_FAILED;
	}

	protected LogMessages getFcmapFailedMessageEnum() {
		return LogMessages.FCMAPPING_FAILED_MSG;
	}
	
	protected LogMessages getPrepareStartCcFailedMessageEnum() {
		return LogMessages.PREPARE_START_CC_FAILED;
	}
	
	protected LogMessages getPrepareCcMessageEnum() {
		return LogMessages.PREPARE_CC;
	}
	
	protected LogMessages getPrepareCcFailedMessageEnum() {
		return LogMessages.PREPARE_CC_FAILED;
	}

	protected LogMessages getPrepareCcStateUpdateFailedMessageEnum() {
		return LogMessages.PREPARE_CC_STATE_UPDATE_FAILED;
	}

	/**
	 * Walks the sub-policy's snapshot destinations and returns the first storage-pool destination
	 * whose array id equals the source node id, fetched from the controller by href. Returns null
	 * when no destinations exist or none match. Each storage-pool destination costs one REST call.
	 */
	private IBM2ProviderMdiskGroup getSnapshotTargetSGPool() {
		List<Object> snapshotDestination = jobHelper.getSnapshotDestination(subPolicyName);
		if (snapshotDestination != null) {
			for (Object destRes : snapshotDestination) {
				String resType = jobHelper.getResourceType((Map<String, Object>) destRes);
				if (resType.equals(ServiceProviderConstants.RESOURCE_TYPE_STORAGEPOOL)){
					String hRef = jobHelper.getHref ((Map<String, Object>) destRes);
					IBM2ProviderMdiskGroup pool = this.getIBM2ProviderMdiskGroupFromController(hRef);
					if (pool.getIbmSvc2Id().equals(sourceNode.getId())) {
						return pool;	
					}
				}
			}
		}
		return null;
	}

	/**
	 * Passes the URL through HttpUtil.replaceHttpsWithHttp before parsing; a syntax error becomes
	 * URLCreationFailedException.
	 */
	private URI getURI(String url) {
		try {
			return new URI(HttpUtil.replaceHttpsWithHttp(url));
		} catch (URISyntaxException e) {
			throw new URLCreationFailedException(e.getMessage());
		}
	}
	
	/**
	 * Sends a GET for the pool resource with headers built from the platform session id, so
	 * platSession must have been set in getNodeAndCreateSession.
	 */
	private IBM2ProviderMdiskGroup getIBM2ProviderMdiskGroupFromController(String url) {
		HttpEntity<Object> request = HttpUtil.getHttpRequestWithHeaders(platSession.getID());
		
		ResponseEntity<IBM2ProviderMdiskGroup> response = new CustomRestTemplate()
				.exchange(getURI(url), HttpMethod.GET, request,
						IBM2ProviderMdiskGroup.class);
		return response.getBody();
	}
}
