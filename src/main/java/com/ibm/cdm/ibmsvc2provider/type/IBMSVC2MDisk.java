/*
 * Holds one managed disk's attributes: every field is written through its setter and read back
 * unchanged, and DTOProviderBase supplies the fields not declared here. Nothing here validates
 * ranges, checks that related fields agree, or converts units, so any scaling, such as turning the
 * strip size into bytes, has to be done before the setter is called.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * One managed disk as lsmdisk reports it. Values are kept as received; counts and sizes are boxed,
 * so a column the CLI did not report stays null. mdiskGrpId holds the group's primary key
 * ("ibmsvc2.<clusterId>.<id>"), not the bare CLI id.
 */
public class IBMSVC2MDisk extends DTOProviderBase {
	/**
	 * id
	 */
	private String ibmSvc2MDiskId;
	/**
	 * status
	 */
	private String status;
	/**
	 * mode (unmanaged, managed, image, array)
	 */
	private String mode;
	/**
	 * mdisk_grp_id, as the group primary key
	 */
	private String mdiskGrpId;
	/**
	 * mdisk_grp_name
	 */
	private String mdiskGrpName;
	/**
	 * capacity, in bytes
	 */
	private Long capacity;
	/**
	 * quorum_index
	 */
	private Integer quorumIndex;
	/**
	 * block_size
	 */
	private Integer blockSize;
	/**
	 * controller_name
	 */
	private String controllerName;
	/**
	 * ctrl_type
	 */
	private Integer ctrlType;
	/**
	 * ctrl_WWNN
	 */
	private String ctrlWWNN;
	/**
	 * controller_id
	 */
	private String controllerId;
	/**
	 * path_count
	 */
	private Integer pathCount;
	/**
	 * max_path_count
	 */
	private Integer maxPathCount;
	/**
	 * ctrl_LUN_#
	 */
	private String ctrlLUN;
	/**
	 * UID
	 */
	private String UID;
	/**
	 * preferred_WWPN
	 */
	private String preferredWWPN;
	/**
	 * active_WWPN
	 */
	private String activeWWPN;
	/**
	 * fast_write_state
	 */
	private String fastWriteState;
	/**
	 * raid_status
	 */
	private String raidStatus;
	/**
	 * raid_level
	 */
	private String raidLevel;
	/**
	 * redundancy
	 */
	private Integer redundancy;
	/**
	 * strip_size, in bytes (the CLI reports KiB)
	 */
	private Integer stripSize;
	/**
	 * spare_goal
	 */
	private Integer spareGoal;
	/**
	 * spare_protection_min
	 */
	private Integer spareProtectionMin;
	/**
	 * balanced
	 */
	private String balanced;
	/**
	 * tier
	 */
	private String tier;
	/**
	 * slow_write_priority
	 */
	private String slowWritePriority;
	/**
	 * fabric_type
	 */
	private String fabricType;
	/**
	 * site_id
	 */
	private String ibmSiteId;
	/**
	 * site_name
	 */
	private String ibmSiteName;
	/**
	 * easy_tier_load
	 */
	private String easyTierLoad;
	/**
	 * encrypt (yes/no)
	 */
	private Boolean encrypt;

	/**
	 * The id column as given, kept as text.
	 */
	public String getIbmSvc2MDiskId() {
		return ibmSvc2MDiskId;
	}

	public void setIbmSvc2MDiskId(String ibmSvc2MDiskId) {
		this.ibmSvc2MDiskId = ibmSvc2MDiskId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getMdiskGrpId() {
		return mdiskGrpId;
	}

	/**
	 * Stores the value as given without adding the ibmsvc2.<clusterId>. prefix, so the caller must
	 * pass the already built key; for example CLI group id 3 must arrive as ibmsvc2.<clusterId>.3.
	 */
	public void setMdiskGrpId(String mdiskGrpId) {
		this.mdiskGrpId = mdiskGrpId;
	}

	public String getMdiskGrpName() {
		return mdiskGrpName;
	}

	/**
	 * The name is kept apart from the key and not checked against it, so the two can disagree.
	 */
	public void setMdiskGrpName(String mdiskGrpName) {
		this.mdiskGrpName = mdiskGrpName;
	}

	public Long getCapacity() {
		return capacity;
	}

	/**
	 * Long, since capacities in bytes pass Integer's limit of 2147483647; a 4 TiB disk is
	 * 4398046511104 bytes.
	 */
	public void setCapacity(Long capacity) {
		this.capacity = capacity;
	}

	public Integer getQuorumIndex() {
		return quorumIndex;
	}

	public void setQuorumIndex(Integer quorumIndex) {
		this.quorumIndex = quorumIndex;
	}

	public Integer getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(Integer blockSize) {
		this.blockSize = blockSize;
	}

	public String getControllerName() {
		return controllerName;
	}

	public void setControllerName(String controllerName) {
		this.controllerName = controllerName;
	}

	public Integer getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(Integer ctrlType) {
		this.ctrlType = ctrlType;
	}

	public String getCtrlWWNN() {
		return ctrlWWNN;
	}

	public void setCtrlWWNN(String ctrlWWNN) {
		this.ctrlWWNN = ctrlWWNN;
	}

	public String getControllerId() {
		return controllerId;
	}

	public void setControllerId(String controllerId) {
		this.controllerId = controllerId;
	}

	/**
	 * pathCount and maxPathCount are stored independently; nothing keeps pathCount at or below
	 * maxPathCount.
	 */
	public Integer getPathCount() {
		return pathCount;
	}

	public void setPathCount(Integer pathCount) {
		this.pathCount = pathCount;
	}

	public Integer getMaxPathCount() {
		return maxPathCount;
	}

	public void setMaxPathCount(Integer maxPathCount) {
		this.maxPathCount = maxPathCount;
	}

	public String getCtrlLUN() {
		return ctrlLUN;
	}

	/**
	 * Kept as a String, so the LUN keeps its exact printed form, leading zeros included.
	 */
	public void setCtrlLUN(String ctrlLUN) {
		this.ctrlLUN = ctrlLUN;
	}

	/**
	 * The accessors keep the field's upper-case spelling, getUID and setUID, so bean introspection
	 * reports the property as UID rather than uid.
	 */
	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getPreferredWWPN() {
		return preferredWWPN;
	}

	public void setPreferredWWPN(String preferredWWPN) {
		this.preferredWWPN = preferredWWPN;
	}

	public String getActiveWWPN() {
		return activeWWPN;
	}

	public void setActiveWWPN(String activeWWPN) {
		this.activeWWPN = activeWWPN;
	}

	public String getFastWriteState() {
		return fastWriteState;
	}

	public void setFastWriteState(String fastWriteState) {
		this.fastWriteState = fastWriteState;
	}

	public String getRaidStatus() {
		return raidStatus;
	}

	public void setRaidStatus(String raidStatus) {
		this.raidStatus = raidStatus;
	}

	public String getRaidLevel() {
		return raidLevel;
	}

	public void setRaidLevel(String raidLevel) {
		this.raidLevel = raidLevel;
	}

	/**
	 * redundancy, spareGoal and spareProtectionMin are plain Integers with no range checks;
	 * negative values are stored as given.
	 */
	public Integer getRedundancy() {
		return redundancy;
	}

	public void setRedundancy(Integer redundancy) {
		this.redundancy = redundancy;
	}

	public Integer getStripSize() {
		return stripSize;
	}

	/**
	 * Takes bytes: the CLI's KiB value has to be multiplied by 1024 first, so 256 KiB becomes
	 * 262144. An Integer holds this up to 2147483647 bytes.
	 */
	public void setStripSize(Integer stripSize) {
		this.stripSize = stripSize;
	}

	public Integer getSpareGoal() {
		return spareGoal;
	}

	public void setSpareGoal(Integer spareGoal) {
		this.spareGoal = spareGoal;
	}

	public Integer getSpareProtectionMin() {
		return spareProtectionMin;
	}

	public void setSpareProtectionMin(Integer spareProtectionMin) {
		this.spareProtectionMin = spareProtectionMin;
	}

	/**
	 * balanced stays a String, so its text is kept verbatim rather than mapped to a Boolean.
	 */
	public String getBalanced() {
		return balanced;
	}

	public void setBalanced(String balanced) {
		this.balanced = balanced;
	}

	public String getTier() {
		return tier;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

	public String getSlowWritePriority() {
		return slowWritePriority;
	}

	public void setSlowWritePriority(String slowWritePriority) {
		this.slowWritePriority = slowWritePriority;
	}

	public String getFabricType() {
		return fabricType;
	}

	public void setFabricType(String fabricType) {
		this.fabricType = fabricType;
	}

	public String getIbmSiteId() {
		return ibmSiteId;
	}

	/**
	 * Declared here as its own field, so site_id is held in ibmSiteId rather than in inherited
	 * state.
	 */
	public void setIbmSiteId(String ibmSiteId) {
		this.ibmSiteId = ibmSiteId;
	}

	public String getIbmSiteName() {
		return ibmSiteName;
	}

	public void setIbmSiteName(String ibmSiteName) {
		this.ibmSiteName = ibmSiteName;
	}

	public String getEasyTierLoad() {
		return easyTierLoad;
	}

	public void setEasyTierLoad(String easyTierLoad) {
		this.easyTierLoad = easyTierLoad;
	}

	public Boolean getEncrypt() {
		return encrypt;
	}

	/**
	 * Takes the already converted Boolean; turning the yes/no text into TRUE or FALSE happens
	 * before this call, and null means never set.
	 */
	public void setEncrypt(Boolean encrypt) {
		this.encrypt = encrypt;
	}
}
