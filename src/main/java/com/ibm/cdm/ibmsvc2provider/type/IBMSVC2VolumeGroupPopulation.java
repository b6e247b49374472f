package com.ibm.cdm.ibmsvc2provider.type;

/**
 * The class to model a volume group population entry
 * 
 *
 */
public class IBMSVC2VolumeGroupPopulation {
	/**
	 * Every field in this entry is a String left null until set; no conversion or validation
	 * happens in this class.
	 */
	private String volumeGroupId;
	private String volumeGroupName;
	private String volumeGroupType;
	/**
	 * Stored as the text supplied; callers that compare times must parse it themselves.
	 */
	private String startTime;
	private String sourceVolumeGroupId;
	private String sourceVolumeGroupName;
	/**
	 * Held as given, with no lookup of the parent it names.
	 */
	private String parentUid;
	/**
	 * Kept as text; this class does not link it to any snapshot object.
	 */
	private String sourceSnapshot;
	/**
	 * Stored as text. The accessors use this exact spelling, so callers must match it.
	 */
	private String elimatedCompletionTime;
	/**
	 * Kept as a String, so it carries no unit or numeric type; callers parse it if they need a
	 * number.
	 */
	private String rate;
	


	/**
	 * the Volume Group Population Constructor
	 */
	public IBMSVC2VolumeGroupPopulation() {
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
