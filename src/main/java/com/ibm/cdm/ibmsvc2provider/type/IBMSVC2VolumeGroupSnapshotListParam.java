package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Filter parameters for listing volume group snapshots. Any field left null is simply unset;
 * nothing here checks which combination is filled in.
 */
public class IBMSVC2VolumeGroupSnapshotListParam {
	private String snapshotid;
	/**
	 * Boxed Boolean, so null means not set rather than false; unboxing without a null check
	 * throws.
	 */
	private Boolean showhidden;
	private String snapshot;
	private String volumegroup;
	private String parentuid;

	
	
	/**
	 * @return the snapshotid
	 */
	public String getSnapshotid() {
		return snapshotid;
	}
	/**
	 * @param snapshotid the snapshotid to set
	 */
	public void setSnapshotid(String snapshotid) {
		this.snapshotid = snapshotid;
	}
	
	
	/**
	 * @return the showhidden
	 */
	public Boolean getShowhidden() {
		return showhidden;
	}
	/**
	 * @param showhidden the showhidden to set
	 */
	public void setShowhidden(Boolean showhidden) {
		this.showhidden = showhidden;
	}
	/**
	 * @return the snapshot
	 */
	public String getSnapshot() {
		return snapshot;
	}
	/**
	 * @param snapshot the snapshot to set
	 */
	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}
	/**
	 * @return the volumegroup
	 */
	public String getVolumegroup() {
		return volumegroup;
	}
	/**
	 * @param volumegroup the volumegroup to set
	 */
	public void setVolumegroup(String volumegroup) {
		this.volumegroup = volumegroup;
	}
	/**
	 * @return the parentuid
	 */
	public String getParentuid() {
		return parentuid;
	}
	/**
	 * @param parentuid the parentuid to set
	 */
	public void setParentuid(String parentuid) {
		this.parentuid = parentuid;
	}
	
	
}
