package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2VolumeSnapshotListParam {
	private String snapshotid;
	/**
	 * Boxed Boolean, so null means not set rather than false.
	 */
	private Boolean showhidden;

	
	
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
	
	
}
