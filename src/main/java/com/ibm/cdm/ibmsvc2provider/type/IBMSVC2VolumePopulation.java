package com.ibm.cdm.ibmsvc2provider.type;

/**
 * The class to model a volume population entry
 * 
 *
 */
public class IBMSVC2VolumePopulation {
	/**
	 * Every field is a String left null until set; this class performs no conversion.
	 */
	private String volumeId;
	private String volumeName;
	private String volumeGroupId;
	private String volumeGroupName;
	private String volumeType;
	/**
	 * Stored as text; callers must parse it before comparing or ordering times.
	 */
	private String startTime;
	private String sourceVolumeId;
	private String sourceVolumeName;
	/**
	 * Held as given, with no link to a snapshot object.
	 */
	private String sourceSnapshot;
	/**
	 * Stored as text; the accessors use this exact spelling, so callers must match it.
	 */
	private String elimatedCompletionTime;
	/**
	 * A String with no unit attached; callers must parse it to use it as a number.
	 */
	private String rate;
	


	/**
	 * the Volume Population Constructor
	 */
	public IBMSVC2VolumePopulation() {
	}



	/**
	 * @return the volumeId
	 */
	public String getVolumeId() {
		return volumeId;
	}



	/**
	 * @param volumeId the volumeId to set
	 */
	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}



	/**
	 * @return the volumeName
	 */
	public String getVolumeName() {
		return volumeName;
	}



	/**
	 * @param volumeName the volumeName to set
	 */
	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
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
	 * @return the volumeType
	 */
	public String getVolumeType() {
		return volumeType;
	}



	/**
	 * @param volumeType the volumeType to set
	 */
	public void setVolumeType(String volumeType) {
		this.volumeType = volumeType;
	}



	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}



	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}



	/**
	 * @return the sourceVolumeId
	 */
	public String getSourceVolumeId() {
		return sourceVolumeId;
	}



	/**
	 * @param sourceVolumeId the sourceVolumeId to set
	 */
	public void setSourceVolumeId(String sourceVolumeId) {
		this.sourceVolumeId = sourceVolumeId;
	}



	/**
	 * @return the sourceVolumeName
	 */
	public String getSourceVolumeName() {
		return sourceVolumeName;
	}



	/**
	 * @param sourceVolumeName the sourceVolumeName to set
	 */
	public void setSourceVolumeName(String sourceVolumeName) {
		this.sourceVolumeName = sourceVolumeName;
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
	 * @return the elimatedCompletionTime
	 */
	public String getElimatedCompletionTime() {
		return elimatedCompletionTime;
	}



	/**
	 * @param elimatedCompletionTime the elimatedCompletionTime to set
	 */
	public void setElimatedCompletionTime(String elimatedCompletionTime) {
		this.elimatedCompletionTime = elimatedCompletionTime;
	}



	/**
	 * @return the rate
	 */
	public String getRate() {
		return rate;
	}



	/**
	 * @param rate the rate to set
	 */
	public void setRate(String rate) {
		this.rate = rate;
	}
	
}
