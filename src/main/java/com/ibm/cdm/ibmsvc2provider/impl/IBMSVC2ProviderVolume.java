/*
 * Runs the storage system's command line to list, look up, create, delete, resize and host-map
 * volumes, and turns the comma-delimited output into typed objects. Most public methods first turn
 * an incoming unique id into the system's plain id with a parse call followed by a verify call on
 * resourceIdUtil, then run one command over the client's connection. Volume rows all pass through
 * buildIBMSVC2Volume, and host mappings through the two map builders, which rebuild unique ids
 * from the cluster id and the raw ids. Write commands are judged by their output: creation must
 * print an id in square brackets, while deletion, unmapping and resizing must print nothing.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider.LogLevel;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostVolumeMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeDeleteException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeHostMapCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeHostMapDeleteException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeResizeException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.HostUniqueId;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.MDiskGroupUniqueId;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.MDiskUniqueId;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.VolumeUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCluster;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HyperSwapVolumeDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeHostMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Holds no per-call state; it keeps only the injected collaborators and two configuration values,
 * so one instance can serve every client passed in.
 */
public class IBMSVC2ProviderVolume {

	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderVolume.class);

	/**
	 * Logged by createVolume when thick provisioning is switched on but the target pool reports no
	 * active compression, so the volume is created without -compressed.
	 */
	private static final String NO_COMPRESSION_ENABLED_MSG = "DRP thick provisioning set on but pool has no compression enabled";

	/**
	 * Fallback protection window in minutes, used by deleteVolumeWithIbmId when the system info
	 * gives no positive protection time; one minute is added on top, so the fallback wait is 16
	 * minutes.
	 */
	private static final int IBM_VOLUME_DEFAULT_PROTECT_MINUTES = 15;

	/**
	 * Retries after the first rmvdisk attempt; with 2, the delete loop makes at most three
	 * attempts and waits at most twice.
	 */
	private static final int IBM_VOLUME_REMOVE_RETRY_COUNT = 2;

	/**
	 * Parses nothing itself; it verifies parsed unique ids against the system and answers whether
	 * compression is active on a pool.
	 */
	@Autowired
	IBMSVC2ResourceIdUtil resourceIdUtil;

	/**
	 * Used only by getMappedIbmHostCluster to list host clusters and the volumes mapped to each.
	 */
	@Autowired
	IBMSVC2ProviderHostCluster ibmsvcProviderHostCluster;

	/**
	 * Used only to look up the pool name placed in the insufficient-capacity message that
	 * createVolume builds.
	 */
	@Autowired
	IBMSVC2ProviderMDiskGroup ibmsvcProviderMDiskGroup;
	
	/**
	 * When enabled (the default is true), volumes created in a pool with active
	 * compression are created compressed; otherwise a warning is logged.
	 */
	@Autowired
	@Value("${ibmsvc2.drp.thickprovisioning:true}")
	private boolean drpThickProvisioning;

	/**
	 * Extra status polls after the first one in createVolume; the loop condition post-increments
	 * the counter, so the default of 30 allows up to 31 polls, one second apart.
	 */
	@Value("${ibmsvc2.volume.onlinecheckretrycount:30}")
	private int onlineCheckRetryCount;

	/**
	 * Uses a null log level, which is passed on unchanged to the command and parse helpers.
	 */
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String mdiskGroupUid, int flags) {
		return getVolumes(client, mdiskGroupUid, flags, null);
	}

	/**
	 * Checks if volume is hyper swap volume.
	 */
	private boolean isHyperSwapVolume(IBMSVC2Volume ibmSvc2Volume) {
		// The && operators bind tighter than ||, so either a non-blank RC_id or a non-blank
		// RC_name is enough; values made only of whitespace count as absent.
		if (ibmSvc2Volume.getRcId() != null && ibmSvc2Volume.getRcId().trim().length() > 0
				|| ibmSvc2Volume.getRcName() != null && ibmSvc2Volume.getRcName().trim().length() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Makes one host-cluster listing plus one volume-map listing per cluster, so the number of
	 * commands grows with the cluster count. The match is exact and case-sensitive against
	 * whatever lsHostClusterVolumeMap returns, and a cluster is added once for every matching
	 * entry, so a repeated name in its list adds it again. No match gives an empty list.
	 */
	public List<IBMSVC2HostCluster> getMappedIbmHostCluster(IBMSVC2Client client, String volumeNameOrIbmId) {
		List<IBMSVC2HostCluster> mappedIbmHostClusterList = new ArrayList<>();
		IBMSVC2HostCluster[] ibmsvcHostClusters = ibmsvcProviderHostCluster.getHostClusters(client);
		for (IBMSVC2HostCluster ibmHostCluster : ibmsvcHostClusters) {
			List<String> volNameList = ibmsvcProviderHostCluster.lsHostClusterVolumeMap(client, ibmHostCluster.getName());
			for (String volName : volNameList) {
				if (volumeNameOrIbmId.equals(volName))
					mappedIbmHostClusterList.add(ibmHostCluster);
			}
		}
		return mappedIbmHostClusterList;
	}

	/**
	 * Two flag bits drive the filtering. Without GET_VOLUME_FLAG_EXCLUDE_FLASHCOPY every listed
	 * volume is returned, and GET_VOLUME_FLAG_INCLUDE_GM_SOURCEVOL has no effect on its own,
	 * because relationships are only fetched and consulted when FlashCopy exclusion is set.
	 */
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String mdiskGroupUid, int flags, LogLevel logLevel) {
		List<IBMSVC2Volume> volumeList = new ArrayList<IBMSVC2Volume>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		boolean excludeFlashCopy = false;
		boolean includeGmSourceVolume = false;
		if ((flags & IBMSVC2Provider.GET_VOLUME_FLAG_EXCLUDE_FLASHCOPY) != 0) {
			// exclude FlashCopy target
			excludeFlashCopy = true;
		}
		if ((flags & IBMSVC2Provider.GET_VOLUME_FLAG_INCLUDE_GM_SOURCEVOL) != 0) {
			// Include GM source volume
			includeGmSourceVolume = true;
		}

		String[] cmdDefaultParams;
		List<String> params = new ArrayList<String>();
		params.add("-bytes");
		params.add("-delim");
		params.add(",");
		// A null or empty pool uid lists volumes from all pools. Otherwise the uid is parsed and
		// verified before lsvdisk runs, so an unknown pool fails here, and only its plain pool id
		// goes into the quoted filter value.
		if (mdiskGroupUid != null && !mdiskGroupUid.isEmpty()) {
			MDiskGroupUniqueId mdgUid = MDiskGroupUniqueId.parseUniqueId(client, mdiskGroupUid);
			resourceIdUtil.verifyMDiskGroupUniqueId(client, mdiskGroupUid, mdgUid);
			String attribute = "mdisk_grp_id=" + "\"" + mdgUid.getMdiskGroupId() + "\"";
			params.add("-filtervalue");
			params.add(attribute);
		}
		cmdDefaultParams = params.toArray(new String[params.size()]);

		// -bytes makes the capacity columns plain byte counts, and the "," passed to -delim must
		// match the delimiter given to parseConciseOutput.
		IBMSVC2CliResult result = connection.executeIBMCliLog(logLevel, "lsvdisk", cmdDefaultParams);
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",", logLevel);

		FlashCopy[] flashCopies = null;
		Mirror[] mirrors = null;
		// The FlashCopy maps and remote copy relationships are each fetched once per call and then
		// searched for every volume, instead of being queried per volume.
		if (excludeFlashCopy) {
			flashCopies = getFlashCopies(client, logLevel);
			if (includeGmSourceVolume)
				mirrors = getMirrors(client, logLevel);
		}

		for (IBMSVC2OutputProperty[] props : propsArray) {
			IBMSVC2Volume ibmSvc2Volume = buildIBMSVC2Volume(client, props);
			if (excludeFlashCopy) {
				// Volumes with a remote copy id or name are kept even when they are FlashCopy
				// targets; the target check is never reached for them.
				if (isHyperSwapVolume(ibmSvc2Volume)) {
					volumeList.add(ibmSvc2Volume);
				} else {
					if (includeGmSourceVolume) {
						// With both flags, a Global Mirror source on this cluster is kept even if
						// it is also a FlashCopy target. For example, volume 7 that is the target
						// of a FlashCopy map and the master of a global relationship on this
						// cluster is returned, while a target with no such relationship is
						// dropped.
						if (isGmSourceVolume(ibmSvc2Volume, mirrors, client.getSystemInfo().getClusterId())
								|| !isFlashCopyTargetVolume(ibmSvc2Volume, flashCopies)) {
							volumeList.add(ibmSvc2Volume);
						}
					} else {
						if (!isFlashCopyTargetVolume(ibmSvc2Volume, flashCopies)) {
							volumeList.add(ibmSvc2Volume);
						}
					}
				}
			} else {
				volumeList.add(ibmSvc2Volume);
			}
		}

		return volumeList.toArray(new IBMSVC2Volume[volumeList.size()]);
	}

	/**
	 * Unlike getVolumes, the value goes into the filter exactly as given: it is not parsed or
	 * verified and gets no cluster prefix, while buildIBMSVC2Volume stores volume_group_id as
	 * "<clusterId>.<id>". A null or empty id lists every volume, and no FlashCopy or mirror
	 * filtering is done.
	 */
	public IBMSVC2Volume[] getVolumesByVolumeGroupId(IBMSVC2Client client, String volumeGroupId, int flags) {
		List<IBMSVC2Volume> volumeList = new ArrayList<IBMSVC2Volume>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		String[] cmdDefaultParams;
		List<String> params = new ArrayList<String>();
		params.add("-bytes");
		params.add("-delim");
		params.add(",");
		if (volumeGroupId != null && !volumeGroupId.isEmpty()) {
			String attribute = "volume_group_id=" + "\"" + volumeGroupId + "\"";
			params.add("-filtervalue");
			params.add(attribute);
		}
		cmdDefaultParams = params.toArray(new String[params.size()]);

		IBMSVC2CliResult result = connection.executeIBMCliLog(null, "lsvdisk", cmdDefaultParams);
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",", null);

		for (IBMSVC2OutputProperty[] props : propsArray) {
			IBMSVC2Volume ibmSvc2Volume = buildIBMSVC2Volume(client, props);
			volumeList.add(ibmSvc2Volume);
		}

		return volumeList.toArray(new IBMSVC2Volume[volumeList.size()]);
	}

	/**
	 * One row of lsfcmap with only the columns this class needs; isFlashCopyTargetVolume reads
	 * just the target volume id.
	 */
	static class FlashCopy {
		private String id;
		private String sourceVolumeId;
		private String sourceVolumeName;
		private String targetVolumeId;
		private String targetVolumeName;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSourceVolumeId() {
			return sourceVolumeId;
		}

		public void setSourceVolumeId(String sourceVolumeId) {
			this.sourceVolumeId = sourceVolumeId;
		}

		public String getSourceVolumeName() {
			return sourceVolumeName;
		}

		public void setSourceVolumeName(String sourceVolumeName) {
			this.sourceVolumeName = sourceVolumeName;
		}

		public String getTargetVolumeId() {
			return targetVolumeId;
		}

		public void setTargetVolumeId(String targetVolumeId) {
			this.targetVolumeId = targetVolumeId;
		}

		public String getTargetVolumeName() {
			return targetVolumeName;
		}

		public void setTargetVolumeName(String targetVolumeName) {
			this.targetVolumeName = targetVolumeName;
		}
	}

	/**
	 * One row of lsrcrelationship; isGmSourceVolume reads only the copy type, the master cluster
	 * id and the master volume id.
	 */
	static class Mirror {
		private String id;
		private String copyType;
		private String masterClusterId;
		private String masterClusterName;
		private String masterVdiskId;
		private String masterVdiskName;
		private String auxClusterId;
		private String auxClusterName;
		private String auxVdiskId;
		private String auxVdiskName;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCopyType() {
			return copyType;
		}

		public void setCopyType(String copyType) {
			this.copyType = copyType;
		}

		public String getMasterClusterId() {
			return masterClusterId;
		}

		public void setMasterClusterId(String masterClusterId) {
			this.masterClusterId = masterClusterId;
		}

		public String getMasterClusterName() {
			return masterClusterName;
		}

		public void setMasterClusterName(String masterClusterName) {
			this.masterClusterName = masterClusterName;
		}

		public String getMasterVdiskId() {
			return masterVdiskId;
		}

		public void setMasterVdiskId(String masterVdiskId) {
			this.masterVdiskId = masterVdiskId;
		}

		public String getMasterVdiskName() {
			return masterVdiskName;
		}

		public void setMasterVdiskName(String masterVdiskName) {
			this.masterVdiskName = masterVdiskName;
		}

		public String getAuxClusterId() {
			return auxClusterId;
		}

		public void setAuxClusterId(String auxClusterId) {
			this.auxClusterId = auxClusterId;
		}

		public String getAuxClusterName() {
			return auxClusterName;
		}

		public void setAuxClusterName(String auxClusterName) {
			this.auxClusterName = auxClusterName;
		}

		public String getAuxVdiskId() {
			return auxVdiskId;
		}

		public void setAuxVdiskId(String auxVdiskId) {
			this.auxVdiskId = auxVdiskId;
		}

		public String getAuxVdiskName() {
			return auxVdiskName;
		}

		public void setAuxVdiskName(String auxVdiskName) {
			this.auxVdiskName = auxVdiskName;
		}
	}

	/**
	 * Lists every FlashCopy map on the system, with no filter; an empty listing gives an empty
	 * array.
	 */
	FlashCopy[] getFlashCopies(IBMSVC2Client client, LogLevel logLevel) {
		List<FlashCopy> flashCopyList = new ArrayList<FlashCopy>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		IBMSVC2CliResult result = connection.executeIBMCliLog(logLevel, "lsfcmap", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",",
				logLevel);

		for (IBMSVC2OutputProperty[] props : propsArray) {
			flashCopyList.add(buildFlashCopy(client, props));
		}
		return flashCopyList.toArray(new FlashCopy[flashCopyList.size()]);
	}

	private FlashCopy buildFlashCopy(IBMSVC2Client client, IBMSVC2OutputProperty[] props) {
		FlashCopy flashCopy = new FlashCopy();

		// Columns not named here are ignored, and if a name repeated, the last value would win.
		for (IBMSVC2OutputProperty property : props) {
			// Select Flash Copy related properties only
			if (property.getName().equals("id")) {
				flashCopy.setId(property.getValue());
			} else if (property.getName().equals("source_vdisk_id")) {
				flashCopy.setSourceVolumeId(property.getValue());
			} else if (property.getName().equals("source_vdisk_name")) {
				flashCopy.setSourceVolumeName(property.getValue());
			} else if (property.getName().equals("target_vdisk_id")) {
				flashCopy.setTargetVolumeId(property.getValue());
			} else if (property.getName().equals("target_vdisk_name")) {
				flashCopy.setTargetVolumeName(property.getValue());
			}
		}
		return flashCopy;
	}

	/**
	 * Lists every remote copy relationship on the system, with no filter; an empty listing gives
	 * an empty array.
	 */
	Mirror[] getMirrors(IBMSVC2Client client, LogLevel logLevel) {
		List<Mirror> mirrorList = new ArrayList<Mirror>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		IBMSVC2CliResult result = connection.executeIBMCliLog(logLevel, "lsrcrelationship", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",",
				logLevel);

		for (IBMSVC2OutputProperty[] props : propsArray) {
			mirrorList.add(buildMirror(client, props));
		}
		return mirrorList.toArray(new Mirror[mirrorList.size()]);
	}

	private Mirror buildMirror(IBMSVC2Client client, IBMSVC2OutputProperty[] props) {
		Mirror mirror = new Mirror();

		for (IBMSVC2OutputProperty property : props) {
			// Select remote copy relationship properties only
			if (property.getName().equals("id")) {
				mirror.setId(property.getValue());
			} else if (property.getName().equals("copy_type")) {
				mirror.setCopyType(property.getValue());
			} else if (property.getName().equals("master_cluster_id")) {
				mirror.setMasterClusterId(property.getValue());
			} else if (property.getName().equals("master_cluster_name")) {
				mirror.setMasterClusterName(property.getValue());
			} else if (property.getName().equals("master_vdisk_id")) {
				mirror.setMasterVdiskId(property.getValue());
			} else if (property.getName().equals("master_vdisk_name")) {
				mirror.setMasterVdiskName(property.getValue());
			} else if (property.getName().equals("aux_cluster_id")) {
				mirror.setAuxClusterId(property.getValue());
			} else if (property.getName().equals("aux_cluster_name")) {
				mirror.setAuxClusterName(property.getValue());
			} else if (property.getName().equals("aux_vdisk_id")) {
				mirror.setAuxVdiskId(property.getValue());
			} else if (property.getName().equals("aux_vdisk_name")) {
				mirror.setAuxVdiskName(property.getValue());
			}
		}
		return mirror;
	}

	/**
	 * A match needs the copy type "global", a master cluster equal to this client's cluster, and a
	 * master volume equal to the volume's raw id. For example, with cluster id C and volume 7, a
	 * relationship of type global with master cluster C and master volume 7 matches. A volume on
	 * the aux side never matches, and null fields never match.
	 */
	private boolean isGmSourceVolume(IBMSVC2Volume ibmSvc2Volume, Mirror[] mirrors, String clusterId) {
		for (Mirror mirror : mirrors) {
			if (mirror.getCopyType() != null && mirror.getCopyType().equals("global")// Global Mirror
					&& mirror.getMasterClusterId() != null && mirror.getMasterClusterId().equals(clusterId)
					&& mirror.getMasterVdiskId() != null
					&& mirror.getMasterVdiskId().equals(ibmSvc2Volume.getIbmSvc2VolumeId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the volume's raw id with each map's target id, so the volume must have an id: a
	 * null id throws NullPointerException here. A volume that is only a FlashCopy source is not
	 * treated as a target.
	 */
	private boolean isFlashCopyTargetVolume(IBMSVC2Volume ibmSvc2Volume, FlashCopy[] flashCopies) {

		for (FlashCopy flashCopy : flashCopies) {
			if (ibmSvc2Volume.getIbmSvc2VolumeId().equals(flashCopy.getTargetVolumeId()))
				return true;
		}
		return false;
	}

	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid) {
		return getDependentVolumes(client, mdiskUid, null);
	}
	
	/**
	 * The mdisk uid is parsed and verified before lsdependentvdisks runs. Its rows are then
	 * matched against a full listing of all volumes, so the result keeps the order of that listing
	 * and holds full volume objects rather than the bare dependency rows.
	 */
	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid, LogLevel logLevel) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		MDiskUniqueId mdUid = MDiskUniqueId.parseUniqueId(client, mdiskUid);
		resourceIdUtil.verifyMDiskUniqueId(client, mdiskUid, mdUid);

		IBMSVC2CliResult result = connection.executeIBMCliLog(logLevel, "lsdependentvdisks", "-delim", ",", "-mdisk",
				"\"" + mdUid.getMdiskId() + "\"");
		IBMSVC2OutputProperty[][] props = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",", logLevel);

		// Get all volumes
		IBMSVC2Volume[] volumes = getVolumes(client, null, 0, logLevel);

		List<IBMSVC2Volume> volumeList = new ArrayList<IBMSVC2Volume>();
		for (IBMSVC2Volume volume : volumes) {
			for (IBMSVC2OutputProperty[] prop : props) {
				// Only the first column of each dependency row is compared with the volume's raw
				// id; a volume is added once per matching row.
				if (prop[0].getValue().equals(volume.getIbmSvc2VolumeId())) {
					volumeList.add(volume);
				}
			}
		}
		return volumeList.toArray(new IBMSVC2Volume[volumeList.size()]);
	}

	public IBMSVC2Volume getVolume(IBMSVC2Client client, String uniqueId) {
		return getVolume(client, uniqueId, null);
	}
	
	/**
	 * Accepts either a unique id or a plain system volume id. If parsing fails with not-found or
	 * invalid-id, the input itself is used as the system id and the verify step is skipped,
	 * because vuid stays null.
	 */
	public IBMSVC2Volume getVolume(IBMSVC2Client client, String uniqueId, LogLevel logLevel) {
		String volumeId = null;

		VolumeUniqueId vuid = null;
		try {
			vuid = VolumeUniqueId.parseUniqueId(client, uniqueId);
			volumeId = vuid.getVolumeId();

		} catch (IBMSVC2VolumeNotFoundException | IBMSVC2InvalidIdException e) {
			// Use IBM Volume ID
			volumeId = uniqueId;
		}

		IBMSVC2Volume volume = getVolumeWithIbmId(client, volumeId, logLevel);

		// Verification needs the fetched volume, so it can only run after lsvdisk has returned.
		if (vuid != null) {
			resourceIdUtil.verifyVolumeUniqueId(client, uniqueId, vuid, volume, logLevel);
		}

		return volume;
	}

	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId) {
		return getVolumeWithIbmId(client, ibmId, null);
	}
	
	/**
	 * The detailed form of lsvdisk for one quoted id gives a single property list, which may hold
	 * several copy sections; buildIBMSVC2Volume splits these at each copy_id.
	 */
	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId, LogLevel logLevel) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		IBMSVC2CliResult result = connection.executeIBMCliLog(
			logLevel,
			"lsvdisk",
			"-bytes", "-delim", ",", "\"" + ibmId + "\"");
		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
		IBMSVC2Volume volume = buildIBMSVC2Volume(client, props);

		return volume;
	}

	/**
	 * A null or empty host uid leaves the host argument as an empty string. Otherwise the uid is
	 * parsed and verified, and only the quoted plain host id is passed.
	 */
	public IBMSVC2HostVolumeMap[] getHostVolumeMaps(IBMSVC2Client client, String hostUid) {
		List<IBMSVC2HostVolumeMap> hostVolumeMapList = new ArrayList<IBMSVC2HostVolumeMap>();

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		String hostId = "";
		if (hostUid != null && !hostUid.isEmpty()) {
			HostUniqueId huid = HostUniqueId.parseUniqueId(client, hostUid);
			resourceIdUtil.verifyHostUniqueId(client, hostUid, huid, null);
			hostId = "\"" + huid.getHostId() + "\"";
		}

		IBMSVC2CliResult result = connection.executeIBMCli("lshostvdiskmap", "-delim", ",", hostId);
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");

		for (IBMSVC2OutputProperty[] props : propsArray) {
			hostVolumeMapList.add(buildIBMSVC2HostVolumeMap(client, props));
		}

		return hostVolumeMapList.toArray(new IBMSVC2HostVolumeMap[hostVolumeMapList.size()]);
	}
	
	/**
	 * The match is case-insensitive against the map's volume id, which buildIBMSVC2HostVolumeMap
	 * forms as "ibmsvc2.<vdisk_id>.<vdisk_UID>". A caller must therefore pass that full form, not
	 * a bare vdisk id. When no row matches, a not-found exception names the plain host id and the
	 * given volume uid.
	 */
	public IBMSVC2HostVolumeMap getHostVolumeMap(IBMSVC2Client client, String hostUid, String volumeUid) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		HostUniqueId huid = HostUniqueId.parseUniqueId(client, hostUid);
		resourceIdUtil.verifyHostUniqueId(client, hostUid, huid, null);
		IBMSVC2CliResult result = connection.executeIBMCli("lshostvdiskmap", "-delim", ",",
				"\"" + huid.getHostId() + "\"");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");

		for (IBMSVC2OutputProperty[] props : propsArray) {
			IBMSVC2HostVolumeMap map = buildIBMSVC2HostVolumeMap(client, props);
			if (volumeUid.equalsIgnoreCase(map.getVolumeId())) {
				return map;
			}
		}
		throw new IBMSVC2HostVolumeMapNotFoundException(huid.getHostId(), volumeUid);
	}

	/**
	 * The volume uid is parsed and verified with no fetched volume and no log level. Each row of
	 * lsvdiskhostmap is one host mapping of that volume and is built by buildIBMSVC2VolumeHostMap,
	 * whose column meanings differ from those of lshostvdiskmap.
	 */
	public IBMSVC2HostVolumeMap[] getVolumeHostMaps(IBMSVC2Client client, String volumeUid) {
		List<IBMSVC2HostVolumeMap> hostVolumeMapList = new ArrayList<IBMSVC2HostVolumeMap>();

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		VolumeUniqueId vuid = VolumeUniqueId.parseUniqueId(client, volumeUid);
		resourceIdUtil.verifyVolumeUniqueId(client, volumeUid, vuid, null, null);
		IBMSVC2CliResult result = connection.executeIBMCli("lsvdiskhostmap", "-delim", ",",
				"\"" + vuid.getVolumeId() + "\"");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
		for (IBMSVC2OutputProperty[] props : propsArray) {
			hostVolumeMapList.add(buildIBMSVC2VolumeHostMap(client, props));
		}

		return hostVolumeMapList.toArray(new IBMSVC2HostVolumeMap[hostVolumeMapList.size()]);
	}

	/**
	 * Returns the mapping id printed by mkvdiskhostmap: the text between the first '[' and the
	 * next ']' of the first output line. For example, a first line such as "... id [3],
	 * successfully created" gives "3".
	 */
	public String createVolumeHostMap(IBMSVC2Client client, String hostUid, IBMSVC2VolumeHostMapParam param) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		HostUniqueId huid = HostUniqueId.parseUniqueId(client, hostUid);
		resourceIdUtil.verifyHostUniqueId(client, hostUid, huid, null);

		String[] commandParams = createVolumeHostMapParams(client, huid.getHostId(), param);

		IBMSVC2CliResult result = connection.executeIBMCli("mkvdiskhostmap", commandParams);

		// Only the first output line is examined; an empty output is rejected before it is read.
		if (result.getStdout().length == 0) {
			throw new IBMSVC2VolumeCreateException("Output of mkvdiskhostmap command is empty.");
		}
		String output = result.getStdout()[0];
		if (!output.contains("successfully created")) {
			throw new IBMSVC2VolumeHostMapCreateException(
					"successfully created is not found in output of mkvdiskhostmap command.");
		}
		// The search for ']' starts at the '[' so that a ']' before it cannot be used.
		int i = output.indexOf('[');

		if (i == -1) {
			throw new IBMSVC2VolumeHostMapCreateException("[ is not found in output of mkvdiskhostmap command.");
		}
		int j = output.indexOf(']', i);
		if (j == -1) {
			throw new IBMSVC2VolumeHostMapCreateException("] is not found in output of mkvdiskhostmap command.");
		}
		// Adjacent brackets mean an empty id, which is rejected instead of returning "".
		if (j == i + 1) {
			throw new IBMSVC2VolumeHostMapCreateException("Volume id is not found in output of mkvdiskhostmap command.");
		}
		return output.substring(i + 1, j);
	}

	/**
	 * Builds the same arguments as createVolumeHostMap. Success means the command printed nothing;
	 * a null output also counts as success.
	 */
	public void deleteVolumeHostMap(IBMSVC2Client client, String hostUid, IBMSVC2VolumeHostMapParam param) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		HostUniqueId huid = HostUniqueId.parseUniqueId(client, hostUid);
		resourceIdUtil.verifyHostUniqueId(client, hostUid, huid, null);

		String[] commandParams = createVolumeHostMapParams(client, huid.getHostId(), param);

		IBMSVC2CliResult result = connection.executeIBMCli("rmvdiskhostmap", commandParams);

		if (result.getStdout() != null && result.getStdout().length > 0) {
			throw new IBMSVC2VolumeHostMapDeleteException(
					"Output of rmvdiskhostmap command is not empty, but there should be no feedback if the command succeeded.");
		}
	}

	/**
	 * Reads one row of lshostvdiskmap, where id and name belong to the host. The volume id is set
	 * to "ibmsvc2.<vdisk_id>.<vdisk_UID>" only when both parts are non-empty; for example,
	 * vdisk_id 12 with UID ABC gives "ibmsvc2.12.ABC". Otherwise it is left unset.
	 */
	private IBMSVC2HostVolumeMap buildIBMSVC2HostVolumeMap(IBMSVC2Client client, IBMSVC2OutputProperty[] props) {
		IBMSVC2HostVolumeMap map = new IBMSVC2HostVolumeMap();

		String volumeId = null;
		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("id")) {
				map.setPrimaryKey(property.getValue());
			} else if (property.getName().equals("name")) {
				map.setName(property.getValue());
			} else if (property.getName().equals("SCSI_id")) {
				map.setScsiId(property.getValue());
			} else if (property.getName().equals("vdisk_UID")) {
				map.setVolumeUid(property.getValue());
			} else if (property.getName().equals("IO_group_id")) {
				map.setIoGroupId(property.getValue());
			} else if (property.getName().equals("IO_group_name")) {
				map.setIoGroupName(property.getValue());
			} else if (property.getName().equals("vdisk_id")) {
				volumeId = property.getValue();
			} else if (property.getName().equals("vdisk_name")) {
				map.setVolumeName(property.getValue());
			}
		}
		if (volumeId != null && !volumeId.isEmpty() && map.getVolumeUid() != null && !map.getVolumeUid().isEmpty()) {
			map.setVolumeId("ibmsvc2." + volumeId + "." + map.getVolumeUid());
		}
		return map;
	}

	/**
	 * Reads one row of lsvdiskhostmap, where id and name belong to the volume and the host is in
	 * host_id and host_name. The volume id here is "<id>.<vdisk_UID>", with no "ibmsvc2." prefix,
	 * unlike buildIBMSVC2HostVolumeMap.
	 */
	private IBMSVC2HostVolumeMap buildIBMSVC2VolumeHostMap(IBMSVC2Client client, IBMSVC2OutputProperty[] props) {
		IBMSVC2HostVolumeMap map = new IBMSVC2HostVolumeMap();

		String hostId = null;
		String hostName = null;
		String volumeId = null;

		// Read once per row so that the primary key built below uses the client's current cluster
		// id.
		String clusterId = client.getSystemInfo().getClusterId();

		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("id")) {
				volumeId = property.getValue();
			} else if (property.getName().equals("name")) {
				map.setVolumeName(property.getValue());
			} else if (property.getName().equals("SCSI_id")) {
				map.setScsiId(property.getValue());
			} else if (property.getName().equals("vdisk_UID")) {
				map.setVolumeUid(property.getValue());
			} else if (property.getName().equals("IO_group_id")) {
				map.setIoGroupId(property.getValue());
			} else if (property.getName().equals("IO_group_name")) {
				map.setIoGroupName(property.getValue());
			} else if (property.getName().equals("host_id")) {
				hostId = property.getValue();
				// This raw host id is only a fallback primary key; the key is replaced below when
				// the host name is also present.
				map.setPrimaryKey(hostId);
			} else if (property.getName().equals("host_name")) {
				hostName = property.getValue();
				map.setName(hostName);
			} else if (property.getName().equals("host_cluster_id")) {
				map.setClusterId(property.getValue());
			}
		}
		if (volumeId != null && !volumeId.isEmpty() && map.getVolumeUid() != null && !map.getVolumeUid().isEmpty()) {
			map.setVolumeId(volumeId + "." + map.getVolumeUid());
		}
		// For example, cluster C, host_id 4 and host_name h1 give the primary key
		// "ibmsvc2.C.4.h1". If either part is missing, the raw host_id set in the loop stays.
		if (hostId != null && !hostId.isEmpty() && hostName != null && !hostName.isEmpty()) {
			map.setPrimaryKey("ibmsvc2." + clusterId + "." + hostId + "." + hostName);
		}
		return map;
	}

	/**
	 * Handles both a concise row and detailed output. Until the first copy_id is seen, names that
	 * exist at both levels, such as status or mdisk_grp_id, fill the volume. After it, they fill
	 * the current copy. Each copy_id closes the previous copy with its tiers, and each tier starts
	 * a new tier. For example, copy_id 0, tier a, tier b, copy_id 1, tier c gives two copies
	 * holding tiers [a, b] and [c].
	 */
	private IBMSVC2Volume buildIBMSVC2Volume(IBMSVC2Client client, IBMSVC2OutputProperty[] props) {
		IBMSVC2Volume volume = new IBMSVC2Volume();

		List<IBMSVC2Volume.Copy> copies = new ArrayList<IBMSVC2Volume.Copy>();
		IBMSVC2Volume.Copy copy = new IBMSVC2Volume.Copy();
		List<IBMSVC2Volume.Copy.Tier> tiers = new ArrayList<IBMSVC2Volume.Copy.Tier>();
		IBMSVC2Volume.Copy.Tier tier = new IBMSVC2Volume.Copy.Tier();

		// Start empty, not null, so that the primary key is always built; a row without id and
		// vdisk_UID gives "ibmsvc2..".
		String volumeId = "";
		String volumeUid = "";

		String clusterId = client.getSystemInfo().getClusterId();

		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("id")) {
				volumeId = property.getValue();
				volume.setIbmSvc2VolumeId(volumeId);
			} else if (property.getName().equals("name")) {
				volume.setName(property.getValue());
			} else if (property.getName().equals("IO_group_id")) {
				volume.setIoGroupId(property.getValue());
			} else if (property.getName().equals("IO_group_name")) {
				volume.setIoGroupName(property.getValue());
			} else if (property.getName().equals("status")) {
				// A non-null copy id on the working copy is the only signal that the parser has
				// entered a copy section.
				if (copy.getCopyId() != null) {
					copy.setStatus(property.getValue());
				} else {
					volume.setStatus(property.getValue());
				}
			} else if (property.getName().equals("mdisk_grp_id")) {
				if (copy.getCopyId() != null) {
					if (property.getValue() != null && !property.getValue().isEmpty()) {
						// "many" is kept as it is, and any other non-empty value becomes a unique
						// id; for example, cluster C and value 2 give "ibmsvc2.C.2". A null or
						// empty value leaves the field unset.
						if (property.getValue().equals("many")) {
							// mdisk_grp_id can be "many" instead of actual
							// mdisk_grp_id
							copy.setMdiskGrpId("many");
						} else {
							copy.setMdiskGrpId("ibmsvc2." + clusterId + "." + property.getValue());
						}
					}
				} else {
					if (property.getValue() != null && !property.getValue().isEmpty()) {
						if (property.getValue().equals("many")) {
							// mdisk_grp_id can be "many" instead of actual
							// mdisk_grp_id
							volume.setMdiskGrpId("many");
						} else {
							volume.setMdiskGrpId(
									"ibmsvc2." + clusterId + "." + property.getValue());
						}
					}
				}
			} else if (property.getName().equals("mdisk_grp_name")) {
				if (copy.getCopyId() != null) {
					copy.setMdiskGrpName(property.getValue());
				} else {
					volume.setMdiskGrpName(property.getValue());
				}
			} else if (property.getName().equals("capacity")) {
				// A byte count, because every lsvdisk call in this class passes -bytes.
				volume.setCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
			} else if (property.getName().equals("type")) {
				if (copy.getCopyId() != null) {
					copy.setType(property.getValue());
				} else {
					volume.setType(property.getValue());
				}
			} else if (property.getName().equals("formatted")) {
				volume.setFormatted(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
			} else if (property.getName().equals("mdisk_id")) {
				// Same rule as mdisk_grp_id: "many" is kept as it is, other values get the
				// "ibmsvc2.<clusterId>." prefix, and empty values are skipped.
				if (copy.getCopyId() != null) {
					if (property.getValue() != null && !property.getValue().isEmpty()) {
						if (property.getValue().equals("many")) {
							// mdisk_id can be "many" instead of actual mdisk_id
							copy.setMdiskId("many");
						} else {
							copy.setMdiskId("ibmsvc2." + clusterId + "." + property.getValue());
						}
					}
				} else {
					if (property.getValue() != null && !property.getValue().isEmpty()) {
						if (property.getValue().equals("many")) {
							// mdisk_id can be "many" instead of actual mdisk_id
							volume.setMdiskId("many");
						} else {
							volume.setMdiskId("ibmsvc2." + clusterId + "." + property.getValue());
						}
					}
				}
			} else if (property.getName().equals("mdisk_name")) {
				if (copy.getCopyId() != null) {
					copy.setMdiskName(property.getValue());
				} else {
					volume.setMdiskName(property.getValue());
				}
			} else if (property.getName().equals("FC_id")) {
				volume.setFcId(property.getValue());
			} else if (property.getName().equals("FC_name")) {
				volume.setFcName(property.getValue());
			} else if (property.getName().equals("RC_id")) {
				volume.setRcId(property.getValue());
			} else if (property.getName().equals("RC_name")) {
				volume.setRcName(property.getValue());
			} else if (property.getName().equals("vdisk_UID")) {
				volumeUid = property.getValue();
				volume.setVdiskUid(volumeUid);
			} else if (property.getName().equals("throttling")) {
				volume.setThrottling(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("preferred_node_id")) {
				volume.setPreferredNodeId(property.getValue());
			} else if (property.getName().equals("fast_write_state")) {
				if (copy.getCopyId() != null) {
					copy.setFastWriteState(property.getValue());
				} else {
					volume.setFastWriteState(property.getValue());
				}
			} else if (property.getName().equals("cache")) {
				volume.setCache(property.getValue());
			} else if (property.getName().equals("udid")) {
				volume.setUdid(property.getValue());
			} else if (property.getName().equals("fc_map_count")) {
				volume.setFcMapCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("sync_rate")) {
				volume.setSyncRate(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("copy_count")) {
				volume.setCopyCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("se_copy_count")) {
				volume.setSeCopyCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("filesystem")) {
				volume.setFilesystem(property.getValue());
			} else if (property.getName().equals("mirror_write_priority")) {
				volume.setMirrorWritePriority(property.getValue());
			} else if (property.getName().equals("RC_change")) {
				volume.setRcChange(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
			} else if (property.getName().equals("compressed_copy_count")) {
				volume.setCompressedCopyCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("last_access_time")) {
				volume.setLastAccessTime(property.getValue());
			} else if (property.getName().equals("parent_mdisk_grp_id")) {
				// Same rule as mdisk_grp_id: "many" is kept as it is, other values get the cluster
				// prefix, and empty values are skipped.
				if (copy.getCopyId() != null) {
					if (property.getValue() != null && !property.getValue().isEmpty()) {
						if (property.getValue().equals("many")) {
							// parent_mdisk_grp_id can be "many" instead of actual parent_mdisk_grp_id
							copy.setParentMdiskGrpId("many");
						} else {
							copy.setParentMdiskGrpId("ibmsvc2." + clusterId + "." + property.getValue());
						}
					}
				} else {
					if (property.getValue() != null && !property.getValue().isEmpty()) {
						if (property.getValue().equals("many")) {
							// parent_mdisk_grp_id can be "many" instead of actual parent_mdisk_grp_id
							volume.setParentMdiskGrpId("many");
						} else {
							volume.setParentMdiskGrpId(
									"ibmsvc2." + clusterId + "." + property.getValue());
						}
					}
				}
			} else if (property.getName().equals("parent_mdisk_grp_name")) {
				if (copy.getCopyId() != null) {
					copy.setParentMdiskGrpName(property.getValue());
				} else {
					volume.setParentMdiskGrpName(property.getValue());
				}
			} else if (property.getName().equals("copy_id")) {
				// The first copy_id only tags the fresh working copy. Later ones first store any
				// pending tier, hand the tier list to the finished copy and clear it, so tiers
				// never leak from one copy into the next.
				if (copy.getCopyId() != null) {
					if (tier.getType() != null) {
						tiers.add(tier);
						tier = new IBMSVC2Volume.Copy.Tier();
					}
					copy.setTiers(tiers.toArray(new IBMSVC2Volume.Copy.Tier[tiers.size()]));
					tiers.clear();
					copies.add(copy);
					copy = new IBMSVC2Volume.Copy();
				}
				copy.setCopyId(property.getValue());
			} else if (property.getName().equals("sync")) {
				// Copy-only fields are written to the working copy even before any copy_id has
				// been seen; they are kept only if a copy_id follows.
				copy.setSync(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
			} else if (property.getName().equals("primary")) {
				copy.setPrimary(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
			} else if (property.getName().equals("used_capacity")) {
				copy.setUsedCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
			} else if (property.getName().equals("real_capacity")) {
				copy.setRealCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
			} else if (property.getName().equals("free_capacity")) {
				copy.setFreeCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
			} else if (property.getName().equals("overallocation")) {
				copy.setOverallocation(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("autoexpand")) {
				copy.setAutoexpand(property.getValue());
			} else if (property.getName().equals("warning")) {
				copy.setWarning(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("grainsize")) {
				copy.setGrainsize(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("se_copy")) {
				copy.setSeCopy(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
			} else if (property.getName().equals("easy_tier")) {
				copy.setEasyTier(property.getValue());
			} else if (property.getName().equals("easy_tier_status")) {
				copy.setEasyTierStatus(property.getValue());
			} else if (property.getName().equals("tier")) {
				// A new tier row finishes the pending tier, if it has a type, before starting
				// another; tier_capacity always fills the most recent tier.
				if (tier.getType() != null) {
					tiers.add(tier);
					tier = new IBMSVC2Volume.Copy.Tier();
				}
				tier.setType(property.getValue());
			} else if (property.getName().equals("tier_capacity")) {
				tier.setCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
			} else if (property.getName().equals("compressed_copy")) {
				copy.setCompressedCopy(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
			} else if (property.getName().equals("uncompressed_used_capacity")) {
				copy.setUncompressedUsedCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
			} else if (property.getName().equals("volume_group_id")) {
				// Stored as "<clusterId>.<id>", without the "ibmsvc2." prefix used for the other
				// ids.
				volume.setVolumeGroupId(clusterId + "." + property.getValue());
			} else if (property.getName().equals("volume_group_name")) {
				volume.setVolumeGroupName(property.getValue());
			}
		}

		// Flushes the last open copy, which no later copy_id closed. Concise rows have no copy_id,
		// so setCopies is never called for them.
		if (copy.getCopyId() != null) {
			if (tier.getType() != null) {
				tiers.add(tier);
			}
			copy.setTiers(tiers.toArray(new IBMSVC2Volume.Copy.Tier[tiers.size()]));
			tiers.clear();
			copies.add(copy);
			volume.setCopies(copies.toArray(new IBMSVC2Volume.Copy[copies.size()]));
		}

		// The first copy's used capacity stands for the volume's used size; when there are no
		// copies, neither field is set here.
		if (volume.getCopies() != null && volume.getCopies().length > 0) {
			volume.setCopy0UsedCapacity(volume.getCopies()[0].getUsedCapacity());
			volume.setUsedSize(volume.getCopies()[0].getUsedCapacity());
		}

		// The volume's unique id combines the raw id and the vdisk UID, for example
		// "ibmsvc2.12.ABC"; this is the form VolumeUniqueId parses elsewhere.
		volume.setPrimaryKey("ibmsvc2." + volumeId + "." + volumeUid);
		return volume;
	}

	/**
	 * Creates the volume, then polls its status and returns the new id even if it never shows
	 * online. The caller's param is changed in place: the compressed flag may be turned on, and
	 * copies may be set by createVolumeParams. Both changes stay on the object and are reused if
	 * the fallback path below rebuilds the arguments.
	 */
	public String createVolume(IBMSVC2Client client, IBMSVC2VolumeCreateParam param) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams;
		String volId = null;
		try {
			LogUtil.log(logger, LogLevel.INFO, String.format("drpThickProvisioning setting: %s", drpThickProvisioning));
			// When the option is on and the pool has active compression, compression is forced on,
			// even if the caller had left it unset.
			if (drpThickProvisioning) {
				if (resourceIdUtil.isCompressionActive(client, param.getMdiskgrp())) {
					LogUtil.log(logger, LogLevel.INFO, "Compression is actvie");
					param.setCompressed(true);
				} else {
					LogUtil.log(logger, LogLevel.WARN, NO_COMPRESSION_ENABLED_MSG);
				}
			}

			commandParams = createVolumeParams(client, param);
			volId = createVolumeInternal(connection, commandParams, LogLevel.INFO);

			// Waits one second before every status check, so even a volume that is online at once
			// costs one second.
			boolean online = false;
			int tryCount = 0;
			do {
				// we wait for a second anyway
				try {
					// An interrupt ends the polling early; online stays false, so the warning
					// below is logged and the id is still returned.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
				IBMSVC2CliResult result = connection.executeIBMCliLog(
					null,
					"lsvdisk",
					"-bytes", "-delim", ",", "\"" + volId + "\"");
				IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
				// Only the first status property decides; the loop breaks at it, so any later
				// per-copy status is never read. Any value other than "online", ignoring case,
				// keeps the loop going.
				for (IBMSVC2OutputProperty property : props) {
					if (property.getName().equals("status")) {
						if (property.getValue().equalsIgnoreCase("online")) {
							online = true;
						}
						break;
					}
				}
			} while (!online && tryCount++ < onlineCheckRetryCount);
			if (!online) {
				LogUtil.log(logger, LogLevel.WARN, "Volume is still not online after " + onlineCheckRetryCount + " seconds.");
			}

			return volId;
		} catch(IBMSVC2ExecCommandException ex) {
			// For this error code, the arguments are rebuilt without -warning and mkvdisk runs
			// once more. The online polling is skipped on this path, and a second failure
			// propagates unchanged.
			if (ex.getErrorCode() != null && ex.getErrorCode().equals("CMMVC9236E")) {
				commandParams = createVolumeParams(client, param, true);
				return createVolumeInternal(connection, commandParams, null);
			}
			else if (ex.getErrorCode() != null && ex.getErrorCode().equals("CMMVC9283E")) {
				// For this error code, the original exception is replaced by one whose message
				// starts with the same code and names the pool's parent pool name; this needs one
				// more lookup of the pool.
				IBMSVC2MDiskGroup ibmsvcmDiskGroup = ibmsvcProviderMDiskGroup.getMDiskGroup(client, param.getMdiskgrp());
				// Change the error message to something to allow the provider to give an insufficient capacity error.
				throw new IBMSVC2ExecCommandException("CMMVC9283E: the pool with name: " + ibmsvcmDiskGroup.getParentMdiskGrpName() + " is a data reduction pool that has insufficient capacity");
			}
			throw ex;
		}
	}

	/**
	 * Runs mkvdisk and pulls the new id from between the first '[' and the next ']' of the first
	 * output line. For CMMVC6372W, an exception that still carries stdout is treated as a result,
	 * so the id is read from its output; any other failure is rethrown.
	 */
	private String createVolumeInternal(IBMSVC2Connection connection, String[] commandParams, LogLevel logLevel) {
		IBMSVC2CliResult result = null;
		try {
			result = connection.executeIBMCliLog(logLevel, "mkvdisk", commandParams);
		} catch (IBMSVC2ExecCommandException ex) {
			if (ex.getErrorCode() != null && ex.getErrorCode().equals("CMMVC6372W") && ex.getStdout() != null) {
				// a warning during volume creation? Cut id from output
				result = new IBMSVC2CliResult(ex.getStdout(), ex.getStderr());
			} else {
				throw ex;
			}
		}
		// The same checks as in createVolumeHostMap: output must not be empty, the first line must
		// say "successfully created", and the brackets must hold a non-empty id.
		if (result.getStdout().length == 0) {
			throw new IBMSVC2VolumeCreateException("Output of mkvdisk command is empty.");
		}
		String output = result.getStdout()[0];
		if (!output.contains("successfully created")) {
			throw new IBMSVC2VolumeCreateException("successfully created is not found in output of mkvdisk command.");
		}
		int i = output.indexOf('[');

		if (i == -1) {
			throw new IBMSVC2VolumeCreateException("[ is not found in output of mkvdisk command.");
		}
		int j = output.indexOf(']', i);
		if (j == -1) {
			throw new IBMSVC2VolumeCreateException("] is not found in output of mkvdisk command.");
		}
		if (j == i + 1) {
			throw new IBMSVC2VolumeCreateException("Volume id is not found in output of mkvdisk command.");
		}
		return output.substring(i + 1, j);
	}

	private String[] createVolumeParams(IBMSVC2Client client, IBMSVC2VolumeCreateParam param) {
		return createVolumeParams(client, param, false);
	}

	/**
	 * Builds the mkvdisk arguments in a fixed order, adding only what the param sets. Pool, I/O
	 * group, access I/O group, mdisk, node and name are wrapped in double quotes, while the other
	 * values are passed as they are. With noWarning, -warning is left out even if the param sets
	 * it.
	 */
	private String[] createVolumeParams(IBMSVC2Client client, IBMSVC2VolumeCreateParam param, boolean noWarning) {
		List<String> params = new ArrayList<String>();
		if (param.getMdiskgrp() != null) {
			params.add("-mdiskgrp");
			String mdiskgroupIds = getMdiskgroupIdsFromUids(client, param.getMdiskgrp());
			params.add("\"" + mdiskgroupIds + "\"");
			// Several pool uids give one copy per pool unless copies was set; for example,
			// "uidA:uidB" becomes "-mdiskgrp "1:2"" and "-copies 2". The count is stored back into
			// param.
			int numberOfPools = mdiskgroupIds.split(":").length;
			if (numberOfPools > 1 && param.getCopies() == null) {
				// Several pool IDs: one copy per pool
				param.setCopies(numberOfPools);
			}
		}
		if (param.getUdid() != null) {
			params.add("-udid");
			params.add(param.getUdid());
		}
		if (param.getVtype() != null) {
			params.add("-vtype");
			params.add(param.getVtype());
		}
		if (param.getIogrp() != null) {
			params.add("-iogrp");
			params.add("\"" + param.getIogrp() + "\"");
		}
		if (param.getSize() != null) {
			params.add("-size");
			params.add(String.valueOf(param.getSize()));
		}
		if (param.getAccessiogrp() != null) {
			params.add("-accessiogrp");
			params.add("\"" + param.getAccessiogrp() + "\"");
		}
		// Boolean options count as set only when they are TRUE; null and FALSE both leave the
		// switch out.
		if (param.getFmtdisk() != null && param.getFmtdisk() == true) {
			params.add("-fmtdisk");
		}
		if (param.getRsize() != null) {
			params.add("-rsize");
			params.add(param.getRsize());
		}
		if (!noWarning && param.getWarning() != null) {
			params.add("-warning");
			params.add(param.getWarning());
		}
		if (param.getAutoexpand() != null && param.getAutoexpand() == true) {
			params.add("-autoexpand");
		}
		if (param.getGrainsize() != null) {
			params.add("-grainsize");
			params.add(param.getGrainsize());
		}
		if (param.getCompressed() != null && param.getCompressed() == true) {
			params.add("-compressed");
		}
		if (param.get_import() != null && param.get_import() == true) {
			params.add("-import");
		}
		if (param.getCopies() != null) {
			params.add("-copies");
			params.add(String.valueOf(param.getCopies()));
		}
		if (param.getCreatesync() != null && param.getCreatesync()) {
			params.add("-createsync");
		}
		if (param.getMirrorwritepriority() != null) {
			params.add("-mirrorwritepriority");
			params.add(param.getMirrorwritepriority());
		}
		if (param.getMdisk() != null) {
			params.add("-mdisk");
			String mdiskIds = getMdiskIdsFromUids(client, param.getMdisk());
			params.add("\"" + mdiskIds + "\"");
		}
		if (param.getNode() != null) {
			params.add("-node");
			params.add("\"" + param.getNode() + "\"");
		}
		if (param.getUnit() != null) {
			params.add("-unit");
			params.add(param.getUnit());
		}
		if (param.getName() != null) {
			params.add("-name");
			params.add("\"" + param.getName() + "\"");
		}
		if (param.getCache() != null) {
			params.add("-cache");
			params.add(param.getCache());
		}
		if (param.getTier() != null) {
			params.add("-tier");
			params.add(param.getTier());
		}
		if (param.getEasytier() != null) {
			params.add("-easytier");
			params.add(param.getEasytier());
		}

		return params.toArray(new String[params.size()]);
	}

	/**
	 * Turns a colon-separated list of pool unique ids into a colon-separated list of plain pool
	 * ids in the same order, parsing and verifying each one; any invalid uid throws. split with -1
	 * keeps empty segments, so a trailing colon yields an empty uid that reaches the parse call.
	 */
	public String getMdiskgroupIdsFromUids(IBMSVC2Client client, String mdiskgroupUids) {
		String[] uids = mdiskgroupUids.split(":", -1);
		String ids = "";
		for (String uid : uids) {
			MDiskGroupUniqueId mdgUid = MDiskGroupUniqueId.parseUniqueId(client, uid);
			resourceIdUtil.verifyMDiskGroupUniqueId(client, uid, mdgUid);
			// A separator is added only after something has been collected, so "uidA:uidB" becomes
			// "1:2" with no leading colon.
			if (!ids.equals("")) {
				ids += ":";
			}
			ids += mdgUid.getMdiskGroupId();
		}
		return ids;
	}

	/**
	 * Same as getMdiskgroupIdsFromUids, but for mdisk unique ids; the resulting plain ids keep the
	 * input order.
	 */
	public String getMdiskIdsFromUids(IBMSVC2Client client, String mdiskUids) {
		String[] uids = mdiskUids.split(":", -1);
		String ids = "";
		for (String uid : uids) {
			MDiskUniqueId mdUid = MDiskUniqueId.parseUniqueId(client, uid);
			resourceIdUtil.verifyMDiskUniqueId(client, uid, mdUid);
			if (!ids.equals("")) {
				ids += ":";
			}
			ids += mdUid.getMdiskId();
		}
		return ids;
	}

	public void deleteVolume(IBMSVC2Client client, String uniqueId, IBMSVC2VolumeDeleteParam param) {
		deleteVolume(client, uniqueId, param, null);
	}
	
	/**
	 * The unique id is verified without a fetched volume and is passed to the verifier wrapped in
	 * double quotes. An invalid-id failure is rethrown as volume-not-found with the original as
	 * cause, so callers see one exception type for an unknown volume.
	 */
	public void deleteVolume(IBMSVC2Client client, String uniqueId, IBMSVC2VolumeDeleteParam param, LogLevel logLevel) {
		VolumeUniqueId vuid = VolumeUniqueId.parseUniqueId(client, uniqueId);
		try {
			resourceIdUtil.verifyVolumeUniqueId(client, "\"" + uniqueId + "\"", vuid, null, logLevel);
		} catch (IBMSVC2InvalidIdException e) {
			IBMSVC2VolumeNotFoundException e1= new IBMSVC2VolumeNotFoundException(e.getMessage(), e);
			throw e1;
		}
		deleteVolumeWithIbmId(client, vuid.getVolumeId(), param, logLevel);
	}

	/**
	 * Deletes hyper swap volume using rmvolume command.
	 */
	public void deleteHyperSwapVolume(IBMSVC2Client client, String volumeId, IBMSVC2HyperSwapVolumeDeleteParam param) {
		// Takes the plain system volume id as given: it is not parsed or verified, unlike
		// deleteVolume.
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		String[] commandParams = deleteHyperSwapVolumeParams(volumeId, param);
		try
		{
			IBMSVC2CliResult result = connection.executeIBMCli("rmvolume", commandParams);
			// Success means rmvolume printed nothing; any output is turned into a delete
			// exception.
			if (result != null && result.getStdout() != null && result.getStdout().length > 0) {
				throw new IBMSVC2VolumeDeleteException(
						"Output of rmvolume command is not empty, but there should be no feedback if the command succeeded.");
			}
		} catch (IBMSVC2ExecCommandException ex) {
			// This code counts as success and returns quietly; CMMVC5753E becomes volume-not-found
			// and keeps the error code, while any other failure is rethrown.
			if (ex.getErrorCode() != null && ex.getErrorCode() .equals("CMMVC6369W")) {
				return;
			}
			else if (ex.getErrorCode() != null && ex.getErrorCode().equalsIgnoreCase("CMMVC5753E")){
				IBMSVC2VolumeNotFoundException e = new IBMSVC2VolumeNotFoundException(ex.getMessage(), ex.getCause());
				e.setErrorCode(ex.getErrorCode());
				throw e;
			}
			throw ex;
		}
	}

	/**
	 * Deletes by plain system id without verification, using a null log level.
	 */
	public void deleteVolumeWithIbmId(IBMSVC2Client client, String ibmId, IBMSVC2VolumeDeleteParam param) {
		deleteVolumeWithIbmId(client, ibmId, param, null);
	}
	
	/**
	 * Makes up to three rmvdisk attempts. Only CMMVC8479E is retried, and only while attempts
	 * remain and vdisk protection is enabled. For example, with a protection time of 10 minutes
	 * each wait is 11 minutes, so two failed attempts cost 22 minutes before the third; if that
	 * one fails, it is rethrown.
	 */
	private void deleteVolumeWithIbmId(IBMSVC2Client client, String ibmId, IBMSVC2VolumeDeleteParam param, LogLevel logLevel) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		String[] commandParams = deleteVolumeParams(ibmId, param);
		// first attempt plus retries while the vdisk is protected
		for (int i=0; i<=IBM_VOLUME_REMOVE_RETRY_COUNT; i++) {
			try
			{
				IBMSVC2CliResult result = connection.executeIBMCliLog(logLevel, "rmvdisk", commandParams);
				if (result != null && result.getStdout() != null && result.getStdout().length > 0) {
					throw new IBMSVC2VolumeDeleteException(
							"Output of rmvdisk command is not empty, but there should be no feedback if the command succeeded.");
				}
				return;
			} catch (IBMSVC2ExecCommandException ex) {
				// The retry decision reads the client's cached system info, so protection settings
				// changed on the system are only seen if that info is refreshed.
				if (ex.getErrorCode() != null && ex.getErrorCode().equalsIgnoreCase("CMMVC8479E")) {
					IBMSVC2SystemInfo sysInfo = client.getSystemInfo();
					if (i < IBM_VOLUME_REMOVE_RETRY_COUNT && sysInfo.getVdiskProtectionEnabled() != null && sysInfo.getVdiskProtectionEnabled()) {
						long waitMinutes = IBM_VOLUME_DEFAULT_PROTECT_MINUTES + 1;
						// A null or non-positive protection time falls back to the 15-minute
						// default, giving a 16-minute wait.
						if (sysInfo.getVdiskProtectionTime() != null && sysInfo.getVdiskProtectionTime() > 0) {
							waitMinutes = sysInfo.getVdiskProtectionTime() + 1;
						}
						logger.warn("Failed to remove protected vdisk, will retry rmvdisk command after " + waitMinutes + " minutes...");
						// waitMinutes is a long, so the milliseconds are computed as a long; for
						// example, 16 minutes gives 960000.
						IBMSVC2ProviderUtil.sleep(waitMinutes*60*1000);
					}else {
						// if vdisk is not protected or no retries are left, re-throw the exception.
						throw ex;
					}
				}
				else if (ex.getErrorCode() != null && ex.getErrorCode() .equals("CMMVC6369W")) {
					// As in deleteHyperSwapVolume, this code counts as a finished delete, and
					// CMMVC5753E below becomes volume-not-found with its error code kept.
					return;
				}
				else if (ex.getErrorCode() != null && ex.getErrorCode().equalsIgnoreCase("CMMVC5753E")){
					IBMSVC2VolumeNotFoundException e = new IBMSVC2VolumeNotFoundException(ex.getMessage(), ex.getCause());
					e.setErrorCode(ex.getErrorCode());
					throw e;
				}
				else {
					throw ex;
				}
			}
		}
	}

	/**
	 * -force goes before the quoted id and is added only when force is TRUE; a null param gives
	 * just the id.
	 */
	private String[] deleteVolumeParams(String ibmId, IBMSVC2VolumeDeleteParam param) {
		List<String> params = new ArrayList<String>();
		if (param != null && param.getForce() != null && param.getForce() == true) {
			params.add("-force");
		}
		params.add("\"" + ibmId + "\"");
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Builds params for rmvolume command using input param.
	 */
	private String[] deleteHyperSwapVolumeParams(String ibmId,
			IBMSVC2HyperSwapVolumeDeleteParam param) {
		// Each removal switch is added only when its flag is TRUE, in a fixed order, with the
		// quoted volume id always last; a null param gives just the id.
		List<String> params = new ArrayList<String>();
		if(param != null) {
			Boolean removeHostMappings = param.getRemoveHostMappings();
			if (removeHostMappings != null && removeHostMappings == true) {
				params.add("-removehostmappings");
			}
			Boolean removeRemoteCopyRelationships = param.getRemoveRemoteCopyRelationships();
			if (removeRemoteCopyRelationships != null && removeRemoteCopyRelationships == true) {
				params.add("-removercrelationships");
			}
			Boolean removeFCMaps = param.getRemoveFCMaps();
			if (removeFCMaps != null && removeFCMaps == true) {
				params.add("-removefcmaps");
			}
			Boolean discardImage = param.getDiscardImage();
			if (discardImage!= null && discardImage == true) {
				params.add("-discardimage");
			}
			Boolean cancelBackup = param.getCancelBackup();
			if (cancelBackup != null && cancelBackup == true) {
				params.add("-cancelbackup");
			}
		}
		params.add("\"" + ibmId + "\"");
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Argument order is -force, -host with the quoted host id, -scsi, then the quoted volume id
	 * last. The volume uid is parsed and verified here, and with no volume in the param no volume
	 * argument is added.
	 */
	private String[] createVolumeHostMapParams(IBMSVC2Client client, String hostId, IBMSVC2VolumeHostMapParam param) {
		List<String> params = new ArrayList<String>();
		if (param != null && param.getForce() != null && param.getForce() == true) {
			params.add("-force");
		}
		params.add("-host");
		params.add("\"" + hostId + "\"");
		if (param != null && param.getScsi() != null && !param.getScsi().isEmpty()) {
			params.add("-scsi");
			params.add(param.getScsi());
		}
		if (param != null && param.getVolume() != null && !param.getVolume().isEmpty()) {
			VolumeUniqueId vuid = VolumeUniqueId.parseUniqueId(client, param.getVolume());
			resourceIdUtil.verifyVolumeUniqueId(client, param.getVolume(), vuid, null, null);
			params.add("\"" + vuid.getVolumeId() + "\"");
		}
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Fetches the current volume first, so that the verifier can compare the unique id against it.
	 * An invalid id is rethrown as volume-not-found, and an unknown plain id fails earlier, in
	 * lsvdisk.
	 */
	public long resizeVolume(IBMSVC2Client client, String uniqueId, long newSize) {
		VolumeUniqueId vuid = VolumeUniqueId.parseUniqueId(client, uniqueId);
		IBMSVC2Volume volume = getVolumeWithIbmId(client, vuid.getVolumeId(), null);
		try {
			resourceIdUtil.verifyVolumeUniqueId(client, "\"" + uniqueId + "\"", vuid, volume, null);
		} catch (IBMSVC2InvalidIdException e) {
			IBMSVC2VolumeNotFoundException e1= new IBMSVC2VolumeNotFoundException(e.getMessage(), e);
			throw e1;
		}
		return resizeVolume(client, volume, newSize);
	}

	/**
	 * Skips unique-id verification entirely and sizes the volume by its plain system id.
	 */
	public long resizeVolumeWithIbmId(IBMSVC2Client client, String ibmId, long newSize) {
		IBMSVC2Volume volume = getVolumeWithIbmId(client, ibmId, null);
		return resizeVolume(client, volume, newSize);
	}

	/**
	 * Returns 0 when the size is unchanged; otherwise it returns the capacity read back after the
	 * command, so 0 means nothing was done, not an empty volume. For example, a capacity of 10 GiB
	 * and a new size of 12 GiB expand the volume by 2147483648 bytes.
	 */
	private long resizeVolume(IBMSVC2Client client, IBMSVC2Volume volume, long newSize) {
		if (newSize > volume.getCapacity()) {
			expandVolume(client, volume, newSize - volume.getCapacity());
		} else if (newSize < volume.getCapacity()) {
			shrinkVolume(client, volume, volume.getCapacity() - newSize);
		} else {
			return 0;
		}

		IBMSVC2Volume resizedVolume = getVolumeWithIbmId(client, volume.getIbmSvc2VolumeId(), null);
		return resizedVolume.getCapacity();
	}

	/**
	 * Success means expandvdisksize printed nothing; any output is turned into a resize exception.
	 */
	private void expandVolume(IBMSVC2Client client, IBMSVC2Volume volume, long expandSize) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		String[] commandParams = resizeVolumeParams(volume.getIbmSvc2VolumeId(), expandSize);

		IBMSVC2CliResult result = connection.executeIBMCli("expandvdisksize", commandParams);
		if (result != null && result.getStdout() != null && result.getStdout().length > 0) {
			throw new IBMSVC2VolumeResizeException("Output of expandvdisksize command is not empty, but there should be no feedback if the command succeeded.");
		}
	}

	/**
	 * Success means shrinkvdisksize printed nothing; any output is turned into a resize exception.
	 */
	private void shrinkVolume(IBMSVC2Client client, IBMSVC2Volume volume, long shrinkSize) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		String[] commandParams = resizeVolumeParams(volume.getIbmSvc2VolumeId(), shrinkSize);

		IBMSVC2CliResult result = connection.executeIBMCli("shrinkvdisksize", commandParams);
		if (result != null && result.getStdout() != null && result.getStdout().length > 0) {
			throw new IBMSVC2VolumeResizeException("Output of shrinkvdisksize command is not empty, but there should be no feedback if the command succeeded.");
		}
	}

	/**
	 * The size is a difference in bytes, hence "-unit b"; resizeVolume only calls this with a
	 * positive difference, because equal sizes return early.
	 */
	private String[] resizeVolumeParams(String ibmId, long diffSize) {
		List<String> params = new ArrayList<String>();

		params.add("-size");
		params.add(String.valueOf(diffSize));
		params.add("-unit");
		params.add("b");
		params.add("\"" + ibmId + "\"");

		return params.toArray(new String[params.size()]);
	}

	private String[] addVDiskCopyParam(String ibmId, IBMSVC2VolumeType type, String mDiskGrpId) {
		List<String> params = new ArrayList<String>();
		// thin provisioned and unknown types get no parameters
		if (!IBMSVC2VolumeType.THIN_PROVISIONED.equals(type) && !IBMSVC2VolumeType.UNKNOWN.equals(type)) {
			if (IBMSVC2VolumeType.COMPRESSED.equals(type)) {
				params.add("-autodelete");
				params.add("-autoexpand");
				params.add("-compressed");
				params.add("-rsize 2%");
			} else if (IBMSVC2VolumeType.FULLY_ALLOCATED.equals(type)) {
				params.add("-autodelete");
			}
			params.add("-mdiskgrp " + mDiskGrpId);
			params.add("\"" + ibmId + "\"");
			return params.toArray(new String[params.size()]);
		}
		return params.toArray(new String[params.size()]);
	}

	private String[] addVolumeCopyParam(String ibmId, String ioGrpId, String mDiskGrpId) {
		List<String> params = new ArrayList<String>();

		params.add("-buffersize 2%");
		params.add("-grainsize 256");
		params.add("-iogrp " + ioGrpId);
		params.add("-pool " + mDiskGrpId);
		params.add("-warning 80%");
		params.add("-thin");
		params.add("\"" + ibmId + "\"");

		return params.toArray(new String[params.size()]);
	}

}
