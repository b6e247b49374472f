/*
 * Holds one snapshot row as a mutable bean inheriting from DTOProviderBase: the listing's columns
 * plus recoveryPoint, each a String with a plain getter and setter. The default constructor leaves
 * every field null. Nothing is parsed, so time, expiration and state stay exactly as the listing
 * gave them.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * One volume snapshot as lsvolumesnapshot reports it. Values are kept as text: time and
 * expirationTime use the CLI's yyMMddHHmmss form, and safeguarded is "yes" or "no". recoveryPoint
 * is not a CLI value; it holds the primary key of the recovery point the snapshot belongs to once
 * it is cataloged.
 */
public class IBMSVC2VolumeSnapshot extends DTOProviderBase {
	/**
	 * snapshot_id
	 */
	private String snapshotId;
	/**
	 * snapshot_name
	 */
	private String snapshotName;
	/**
	 * volume_id
	 */
	private String volumeId;
	/**
	 * volume_name
	 */
	private String volumeName;
	/**
	 * volume_group_id
	 */
	private String volumeGroupId;
	/**
	 * volume_group_name
	 */
	private String volumeGroupName;
	/**
	 * parent_uid
	 */
	private String parentUid;
	/**
	 * time
	 */
	private String time;
	/**
	 * expiration_time
	 */
	private String expirationTime;
	/**
	 * state
	 */
	private String state;
	/**
	 * safeguarded
	 */
	private String safeguarded;
	/**
	 * No column fills this field, so it stays null for a freshly listed snapshot until something
	 * sets it. A null here therefore separates snapshots not yet linked to a recovery point from
	 * linked ones.
	 */
	private String recoveryPoint;

	/**
	 * Default constructor
	 */
	public IBMSVC2VolumeSnapshot() {
	}

	public String getSnapshotId() {
		return snapshotId;
	}

	public void setSnapshotId(String snapshotId) {
		this.snapshotId = snapshotId;
	}

	public String getSnapshotName() {
		return snapshotName;
	}

	public void setSnapshotName(String snapshotName) {
		this.snapshotName = snapshotName;
	}

	public String getVolumeId() {
		return volumeId;
	}

	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public String getVolumeGroupId() {
		return volumeGroupId;
	}

	public void setVolumeGroupId(String volumeGroupId) {
		this.volumeGroupId = volumeGroupId;
	}

	public String getVolumeGroupName() {
		return volumeGroupName;
	}

	public void setVolumeGroupName(String volumeGroupName) {
		this.volumeGroupName = volumeGroupName;
	}

	public String getParentUid() {
		return parentUid;
	}

	public void setParentUid(String parentUid) {
		this.parentUid = parentUid;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Stored as twelve-digit yyMMddHHmmss text, with no time zone and no parsing. Because the
	 * width is fixed, two such values compare as strings in time order within one century.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	/**
	 * Uses the same text form as time; nothing here checks that it is later than time or that it
	 * is well formed.
	 */
	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSafeguarded() {
		return safeguarded;
	}

	/**
	 * Text, not a boolean: test it with "yes".equals(value), since any other text, including null,
	 * does not count as yes.
	 */
	public void setSafeguarded(String safeguarded) {
		this.safeguarded = safeguarded;
	}

	public String getRecoveryPoint() {
		return recoveryPoint;
	}

	public void setRecoveryPoint(String recoveryPoint) {
		this.recoveryPoint = recoveryPoint;
	}
}
