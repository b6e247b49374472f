package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * DTO for a volume group snapshot. Unlike IBMSVC2VolumeGroup, its capacity fields are Strings
 * rather than Longs.
 */
public class IBMSVC2VolumeGroupSnapshot
extends DTOProviderBase
{
	/**
	 * setIbmSvc2VGSnapshotId stores its argument here unchanged, whatever value the caller passes
	 * in.
	 */
	private String ibmSvc2VGSnapshotId;
	private String ibmSvc2Name;
	private String volumeGroupId;
	private String volumeGroupName;
	/**
	 * Stored as the text supplied; no parsing or time zone handling is done.
	 */
	private String time;
	private String state;
	/**
	 * A String rather than a Boolean, so callers compare its text value.
	 */
	private String matchesGroup;
	private String parentUid;
	
	// from lsvolumegroupsnapshot:
	private String expirationTime;
	/**
	 * Both capacity fields are Strings, so numeric comparison or arithmetic requires the caller to
	 * parse them first.
	 */
	private String protectionProvisionedCapacity;
	private String protectionWrittenCapacity;
	private String operationStartTime;
	private String operationCompletionEstimate;
	private String ownerId;
	private String ownerName;
	/**
	 * autoSnapshot and safeguarded are kept as text, not Booleans; null means the value was not
	 * set.
	 */
	private String autoSnapshot;
	private String safeguarded;
	

	/**
	 * Default constructor
	 */
	public IBMSVC2VolumeGroupSnapshot() {
	}


	/**
	 * @return the ibmSvc2VGSnapshotId
	 */
	public String getIbmSvc2VGSnapshotId()
	{
		return ibmSvc2VGSnapshotId;
	}


	/**
	 * @param volumeGroupSnapshotUid the ibmSvc2VGSnapshotId to set
	 */
	public void setIbmSvc2VGSnapshotId(String volumeGroupSnapshotUid)
	{
		this.ibmSvc2VGSnapshotId = volumeGroupSnapshotUid;
	}
	
	
	
	/**
	 * @return the ibmSvc2Name
	 */
	public String getIbmSvc2Name()
	{
		return ibmSvc2Name;
	}


	/**
	 * @return the ibmSvc2Name
	 */
	public String getName()
	{
		// Returns the same field as getIbmSvc2Name. There is no separate name field and no
		// setName, so this value is set only through setIbmSvc2Name.
		return ibmSvc2Name;
	}	

	/**
	 * @param name the ibmSvc2Name to set
	 */
	public void setIbmSvc2Name(String name)
	{
		this.ibmSvc2Name = name;
	}


	/**
	 * @return the volumeGroupId
	 */
	public String getVolumeGroupId() {
		return volumeGroupId;
	}


	/**
	 * @param volumeGroupId the volumeGroupId to set
	 */
	public void setVolumeGroupId(String volumeGroupId) {
		this.volumeGroupId = volumeGroupId;
	}


	/**
	 * @return the volumeGroupName
	 */
	public String getVolumeGroupName() {
		return volumeGroupName;
	}


	/**
	 * @param volumeGroupName the volumeGroupName to set
	 */
	public void setVolumeGroupName(String volumeGroupName) {
		this.volumeGroupName = volumeGroupName;
	}


	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}


	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}


	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}


	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}


	/**
	 * @return the matchesGroup
	 */
	public String getMatchesGroup() {
		return matchesGroup;
	}


	/**
	 * @param matchesGroup the matchesGroup to set
	 */
	public void setMatchesGroup(String matchesGroup) {
		this.matchesGroup = matchesGroup;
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
	 * @return the expirationTime
	 */
	public String getExpirationTime() {
		return expirationTime;
	}


	/**
	 * @param expirationTime the expirationTime to set
	 */
	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}


	/**
	 * @return the protectionProvisionedCapacity
	 */
	public String getProtectionProvisionedCapacity() {
		return protectionProvisionedCapacity;
	}


	/**
	 * @param protectionProvisionedCapacity the protectionProvisionedCapacity to set
	 */
	public void setProtectionProvisionedCapacity(
			String protectionProvisionedCapacity) {
		this.protectionProvisionedCapacity = protectionProvisionedCapacity;
	}


	/**
	 * @return the protectionWrittenCapacity
	 */
	public String getProtectionWrittenCapacity() {
		return protectionWrittenCapacity;
	}


	/**
	 * @param protectionWrittenCapacity the protectionWrittenCapacity to set
	 */
	public void setProtectionWrittenCapacity(String protectionWrittenCapacity) {
		this.protectionWrittenCapacity = protectionWrittenCapacity;
	}


	/**
	 * @return the operationStartTime
	 */
	public String getOperationStartTime() {
		return operationStartTime;
	}


	/**
	 * @param operationStartTime the operationStartTime to set
	 */
	public void setOperationStartTime(String operationStartTime) {
		this.operationStartTime = operationStartTime;
	}


	/**
	 * @return the operationCompletionEstimate
	 */
	public String getOperationCompletionEstimate() {
		return operationCompletionEstimate;
	}


	/**
	 * @param operationCompletionEstimate the operationCompletionEstimate to set
	 */
	public void setOperationCompletionEstimate(String operationCompletionEstimate) {
		this.operationCompletionEstimate = operationCompletionEstimate;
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
	 * @return the autoSnapshot
	 */
	public String getAutoSnapshot() {
		return autoSnapshot;
	}


	/**
	 * @param autoSnapshot the autoSnapshot to set
	 */
	public void setAutoSnapshot(String autoSnapshot) {
		this.autoSnapshot = autoSnapshot;
	}


	/**
	 * @return the safeguarded
	 */
	public String getSafeguarded() {
		return safeguarded;
	}


	/**
	 * @param safeguarded the safeguarded to set
	 */
	public void setSafeguarded(String safeguarded) {
		this.safeguarded = safeguarded;
	}
	
	
	
}
