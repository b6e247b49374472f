package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * The DTO for an IBM SVC2 Volume Group discovered object
 * 
 */
public class IBMSVC2VolumeGroup extends DTOProviderBase {

	/**
	 * Identifier of the volume group, kept as a String, so no numeric parsing or ordering is
	 * applied to it in this class.
	 */
	private String ibmSvc2VolumeGroupId;
	/**
	 * Boxed Integer, so null means the count was never set, which is not the same as zero; check
	 * for null before unboxing.
	 */
	private Integer volumeCount;
	private String backupStatus;
	/**
	 * Stored exactly as the text supplied; this class does no date parsing or time zone handling.
	 */
	private String lastBackupTime;
	/**
	 * The owner id and owner name are set independently and nothing here keeps them consistent, so
	 * callers must update both together.
	 */
	private String ownerId;
	private String ownerName;
	/**
	 * The safeguarded policy id, name and start time are three separate Strings with no link
	 * enforced between them; each stays null until set.
	 */
	private String safeguardedPolicyId;
	private String safeguardedPolicyName;
	private String safeguardedPolicyStartTime;
	private String replicationPolicyId;
	private String replicationPolicyName;
	/**
	 * A free-form String rather than IBMSVC2VolumeType, so any value is accepted and no check
	 * against known types is made.
	 */
	private String volumeGroupType;
	
	// from lsvolumegroup
	private String uid;
	/**
	 * The source group, parent uid and source snapshot fields are plain Strings; this class does
	 * not resolve or validate the references they hold.
	 */
	private String sourceVolumeGroupId;
	private String sourceVolumeGroupName;
	private String parentUid;
	private String sourceSnapshotId;
	private String sourceSnapshot;
	
	// from lsvolumegroup:
	private Integer snapshotCount;
	/**
	 * Boxed Long, so null means unset rather than zero; units are whatever the code filling this
	 * DTO supplies.
	 */
	private Long protectionProvisionedCapacity;
	/**
	 * Same handling as the provisioned capacity: a nullable Long, stored as given, with accessors
	 * spelled exactly as this field.
	 */
	private Long protectionCrittenCapacity;
	private String snapshotPolicyId;
	private String snapshotPolicyName;
	/**
	 * Nullable like snapshotCount; this class does not check it against snapshotCount.
	 */
	private Integer safeguardedSnapshotCount;
	/**
	 * Kept as the text supplied rather than a Boolean, so callers compare the string value
	 * themselves.
	 */
	private String ignoreUserFlashCopyMaps;


	/**
	 * Default constructor
	 */
	public IBMSVC2VolumeGroup() {
	}



	/**
	 * @return the ibmSvc2VolumeGroupId
	 */
	public String getIbmSvc2VolumeGroupId() {
		return ibmSvc2VolumeGroupId;
	}

	/**
	 * @param ibmSvc2VolumeGroupId the ibmSvc2VolumeGroupId to set
	 */
	public void setIbmSvc2VolumeGroupId(String ibmSvc2VolumeGroupId) {
		// No validation here: null or any text is stored unchanged.
		this.ibmSvc2VolumeGroupId = ibmSvc2VolumeGroupId;
	}

	/**
	 * @return the volumeCount
	 */
	public Integer getVolumeCount() {
		return volumeCount;
	}

	/**
	 * @param volumeCount the volumeCount to set
	 */
	public void setVolumeCount(Integer volumeCount) {
		this.volumeCount = volumeCount;
	}

	/**
	 * @return the backupStatus
	 */
	public String getBackupStatus() {
		return backupStatus;
	}

	/**
	 * @param backupStatus the backupStatus to set
	 */
	public void setBackupStatus(String backupStatus) {
		this.backupStatus = backupStatus;
	}

	/**
	 * @return the lastBackupTime
	 */
	public String getLastBackupTime() {
		return lastBackupTime;
	}

	/**
	 * @param lastBackupTime the lastBackupTime to set
	 */
	public void setLastBackupTime(String lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
	}
	
	
	
	/**
	 * @return the ownerId
	 */
	public String getOwnerId() {
		return ownerId;
	}

	/**
	 * @param ownerId the ownerId to set
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * @return the ownerName
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * @param ownerName the ownerName to set
	 */
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	

	/**
	 * @return the safeguardedPolicyId
	 */
	public String getSafeguardedPolicyId() {
		return safeguardedPolicyId;
	}

	/**
	 * @param safeguardedPolicyId the safeguardedPolicyId to set
	 */
	public void setSafeguardedPolicyId(String safeguardedPolicyId) {
		this.safeguardedPolicyId = safeguardedPolicyId;
	}

	/**
	 * @return the safeguardedPolicyName
	 */
	public String getSafeguardedPolicyName() {
		return safeguardedPolicyName;
	}

	/**
	 * @param safeguardedPolicyName the safeguardedPolicyName to set
	 */
	public void setSafeguardedPolicyName(String safeguardedPolicyName) {
		this.safeguardedPolicyName = safeguardedPolicyName;
	}

	/**
	 * @return the safeguardedPolicyStartTime
	 */
	public String getSafeguardedPolicyStartTime() {
		return safeguardedPolicyStartTime;
	}

	/**
	 * @param safeguardedPolicyStartTime the safeguardedPolicyStartTime to set
	 */
	public void setSafeguardedPolicyStartTime(String safeguardedPolicyStartTime) {
		this.safeguardedPolicyStartTime = safeguardedPolicyStartTime;
	}

	/**
	 * @return the replicationPolicyId
	 */
	public String getReplicationPolicyId() {
		return replicationPolicyId;
	}

	/**
	 * @param replicationPolicyId the replicationPolicyId to set
	 */
	public void setReplicationPolicyId(String replicationPolicyId) {
		this.replicationPolicyId = replicationPolicyId;
	}

	/**
	 * @return the replicationPolicyName
	 */
	public String getReplicationPolicyName() {
		return replicationPolicyName;
	}

	/**
	 * @param replicationPolicyName the replicationPolicyName to set
	 */
	public void setReplicationPolicyName(String replicationPolicyName) {
		this.replicationPolicyName = replicationPolicyName;
	}

	/**
	 * @return the volumeGroupType
	 */
	public String getVolumeGroupType() {
		return volumeGroupType;
	}

	/**
	 * @param volumeGroupType the volumeGroupType to set
	 */
	public void setVolumeGroupType(String volumeGroupType) {
		this.volumeGroupType = volumeGroupType;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return the sourceVolumeGroupId
	 */
	public String getSourceVolumeGroupId() {
		return sourceVolumeGroupId;
	}

	/**
	 * @param sourceVolumeGroupId the sourceVolumeGroupId to set
	 */
	public void setSourceVolumeGroupId(String sourceVolumeGroupId) {
		this.sourceVolumeGroupId = sourceVolumeGroupId;
	}

	/**
	 * @return the sourceVolumeGroupName
	 */
	public String getSourceVolumeGroupName() {
		return sourceVolumeGroupName;
	}

	/**
	 * @param sourceVolumeGroupName the sourceVolumeGroupName to set
	 */
	public void setSourceVolumeGroupName(String sourceVolumeGroupName) {
		this.sourceVolumeGroupName = sourceVolumeGroupName;
	}

	/**
	 * @return the parentUid
	 */
	public String getParentUid() {
		return parentUid;
	}

	/**
	 * @param parentUid the parentUid to set
	 */
	public void setParentUid(String parentUid) {
		this.parentUid = parentUid;
	}

	/**
	 * @return the sourceSnapshotId
	 */
	public String getSourceSnapshotId() {
		return sourceSnapshotId;
	}

	/**
	 * @param sourceSnapshotId the sourceSnapshotId to set
	 */
	public void setSourceSnapshotId(String sourceSnapshotId) {
		this.sourceSnapshotId = sourceSnapshotId;
	}

	/**
	 * @return the sourceSnapshot
	 */
	public String getSourceSnapshot() {
		return sourceSnapshot;
	}

	/**
	 * @param sourceSnapshot the sourceSnapshot to set
	 */
	public void setSourceSnapshot(String sourceSnapshot) {
		this.sourceSnapshot = sourceSnapshot;
	}

	/**
	 * @return the snapshotCount
	 */
	public Integer getSnapshotCount() {
		return snapshotCount;
	}

	/**
	 * @param snapshotCount the snapshotCount to set
	 */
	public void setSnapshotCount(Integer snapshotCount) {
		this.snapshotCount = snapshotCount;
	}

	/**
	 * @return the protectionProvisionedCapacity
	 */
	public Long getProtectionProvisionedCapacity() {
		return protectionProvisionedCapacity;
	}

	/**
	 * @param protectionProvisionedCapacity the protectionProvisionedCapacity to set
	 */
	public void setProtectionProvisionedCapacity(Long protectionProvisionedCapacity) {
		this.protectionProvisionedCapacity = protectionProvisionedCapacity;
	}

	/**
	 * @return the protectionCrittenCapacity
	 */
	public Long getProtectionCrittenCapacity() {
		return protectionCrittenCapacity;
	}

	/**
	 * @param protectionCrittenCapacity the protectionCrittenCapacity to set
	 */
	public void setProtectionCrittenCapacity(Long protectionCrittenCapacity) {
		this.protectionCrittenCapacity = protectionCrittenCapacity;
	}

	/**
	 * @return the snapshotPolicyId
	 */
	public String getSnapshotPolicyId() {
		return snapshotPolicyId;
	}

	/**
	 * @param snapshotPolicyId the snapshotPolicyId to set
	 */
	public void setSnapshotPolicyId(String snapshotPolicyId) {
		this.snapshotPolicyId = snapshotPolicyId;
	}

	/**
	 * @return the snapshotPolicyName
	 */
	public String getSnapshotPolicyName() {
		return snapshotPolicyName;
	}

	/**
	 * @param snapshotPolicyName the snapshotPolicyName to set
	 */
	public void setSnapshotPolicyName(String snapshotPolicyName) {
		this.snapshotPolicyName = snapshotPolicyName;
	}

	/**
	 * @return the safeguardedSnapshotCount
	 */
	public Integer getSafeguardedSnapshotCount() {
		return safeguardedSnapshotCount;
	}

	/**
	 * @param safeguardedSnapshotCount the safeguardedSnapshotCount to set
	 */
	public void setSafeguardedSnapshotCount(Integer safeguardedSnapshotCount) {
		this.safeguardedSnapshotCount = safeguardedSnapshotCount;
	}

	/**
	 * @return the ignoreUserFlashCopyMaps
	 */
	public String getIgnoreUserFlashCopyMaps() {
		return ignoreUserFlashCopyMaps;
	}

	/**
	 * @param ignoreUserFlashCopyMaps the ignoreUserFlashCopyMaps to set
	 */
	public void setIgnoreUserFlashCopyMaps(String ignoreUserFlashCopyMaps) {
		this.ignoreUserFlashCopyMaps = ignoreUserFlashCopyMaps;
	}



	
	
}
