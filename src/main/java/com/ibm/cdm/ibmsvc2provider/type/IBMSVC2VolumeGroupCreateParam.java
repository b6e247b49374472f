package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Parameter holder for creating a volume group. Field names are single lowercase words, and the
 * accessor names follow them, so renaming a field also renames its getter and setter.
 */
public class IBMSVC2VolumeGroupCreateParam {
	private String name;
	private String type;
	/**
	 * The fromsourcegroup, fromsourceuid and fromsnapshotid fields can each be set; nothing here
	 * enforces that only one source is given.
	 */
	private String fromsourcegroup;
	private String fromsourceuid;
	private String snapshot;
	private String fromsnapshotid;
	/**
	 * Pool and iogroup are plain Strings left null when not set.
	 */
	private String pool;
	private String iogroup;

	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the fromsourcegroup
	 */
	public String getFromsourcegroup() {
		return fromsourcegroup;
	}
	/**
	 * @param fromsourcegroup the fromsourcegroup to set
	 */
	public void setFromsourcegroup(String fromsourcegroup) {
		this.fromsourcegroup = fromsourcegroup;
	}
	/**
	 * @return the fromsourceuid
	 */
	public String getFromsourceuid() {
		return fromsourceuid;
	}
	/**
	 * @param fromsourceuid the fromsourceuid to set
	 */
	public void setFromsourceuid(String fromsourceuid) {
		this.fromsourceuid = fromsourceuid;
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
	 * @return the fromsnapshotid
	 */
	public String getFromsnapshotid() {
		return fromsnapshotid;
	}
	/**
	 * @param fromsnapshotid the fromsnapshotid to set
	 */
	public void setFromsnapshotid(String fromsnapshotid) {
		this.fromsnapshotid = fromsnapshotid;
	}
	/**
	 * @return the pool
	 */
	public String getPool() {
		return pool;
	}
	/**
	 * @param pool the pool to set
	 */
	public void setPool(String pool) {
		this.pool = pool;
	}
	/**
	 * @return the iogroup
	 */
	public String getIogroup() {
		return iogroup;
	}
	/**
	 * @param iogroup the iogroup to set
	 */
	public void setIogroup(String iogroup) {
		this.iogroup = iogroup;
	}
	
	
}
