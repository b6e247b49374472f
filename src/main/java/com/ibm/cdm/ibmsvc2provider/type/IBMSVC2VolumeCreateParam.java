package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for creating a volume. Unlike the other types, it does not extend DTOProviderBase. No
 * field is checked here, so the either/or rules in the comments below are left to whatever builds
 * the command.
 */
public class IBMSVC2VolumeCreateParam {
	private String mdiskgrp; // storage pool (managed disk group), by name or id
	/**
	 * Held as text, so the range in the comment is not checked here.
	 */
	private String udid; // ( 0 to 7FFFFFFF)
	private String vtype; // type (sequential | striped | image | mirror, default: striped)
	private String iogrp; // volume I/O group (name or id)
	/**
	 * size and unit are independent fields; this class never scales size by unit.
	 */
	private Long size; // capacity in bytes(1-, suffix M for MiB and G for GiB)
	private String accessiogrp; // list of <iogrpname>/<iogrpid>
	private Boolean fmtdisk; // yes or no
	/**
	 * rsize, warning and grainsize are strings here, while IBMSVC2Volume.Copy holds warning and
	 * grainsize as Integer, so values pass through as text.
	 */
	private String rsize; //size (-autoexpand, -compressed, or -rsize must exist)
	private String warning;
	/**
	 * Boxed, so null leaves the choice unset and is distinct from false.
	 */
	private Boolean autoexpand; // either -autoexpand or -noautoexpand must exist
	private String grainsize; // grainsize (32,64,128...) 	 requires (yes|-autoexpand, -compressed, or -rsize)
	/**
	 * The leading underscore is there because import is a reserved word in Java. The accessors
	 * keep it as get_import and set_import.
	 */
	private Boolean _import; // -import
	
	private Boolean compressed; // compressed (yes|no, default: no | Specify either private -import or -compressed) -> optimized (yes | no)
	/**
	 * A count of copies to create, unlike IBMSVC2Volume.copies, which holds the copy details.
	 */
	private Integer copies; // An optional parameter to specify the number of  copies to create.
	private Boolean createsync; //  -createsync to have a no initial synchronisation
	/**
	 * Kept as text, so the 0-100 range is not checked here.
	 */
	private String syncrate; // -syncrate <rate> sync rate (0-100 - % sync rate, default: 50) 
	private String mirrorwritepriority; //-mirrowritepriority    redundancy|latency

	
	private String mdisk; // list of <mdm_name/id> - list of mdisks used to create mirrored mdisk
	
	private String node; // -node <node_name/id> - optional preferred node id/name of the mdisk
	private String unit; //  unit (b | kb | mb | gb | tb | pb, 	 default: mb)
	private String name; // volume name (optional: default allocated by SVC)
	
	private String cache; // cache (default: readwrite)
	private String tier;
	private String easytier; // on / off 
	
	public String getMdiskgrp() {
		return mdiskgrp;
	}
	public void setMdiskgrp(String mdiskgrp) {
		this.mdiskgrp = mdiskgrp;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getVtype() {
		return vtype;
	}
	public void setVtype(String vtype) {
		this.vtype = vtype;
	}
	public String getIogrp() {
		return iogrp;
	}
	public void setIogrp(String iogrp) {
		this.iogrp = iogrp;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	public String getAccessiogrp() {
		return accessiogrp;
	}
	public void setAccessiogrp(String accessiogrp) {
		this.accessiogrp = accessiogrp;
	}
	public Boolean getFmtdisk() {
		return fmtdisk;
	}
	public void setFmtdisk(Boolean fmtdisk) {
		this.fmtdisk = fmtdisk;
	}
	public String getRsize() {
		return rsize;
	}
	public void setRsize(String rsize) {
		this.rsize = rsize;
	}
	public String getWarning() {
		return warning;
	}
	public void setWarning(String warning) {
		this.warning = warning;
	}
	public Boolean getAutoexpand() {
		return autoexpand;
	}
	public void setAutoexpand(Boolean autoexpand) {
		this.autoexpand = autoexpand;
	}
	public String getGrainsize() {
		return grainsize;
	}
	public void setGrainsize(String grainsize) {
		this.grainsize = grainsize;
	}
	public Boolean get_import() {
		return _import;
	}
	public void set_import(Boolean _import) {
		this._import = _import;
	}
	public Boolean getCompressed() {
		return compressed;
	}
	public void setCompressed(Boolean compressed) {
		this.compressed = compressed;
	}
	public Integer getCopies() {
		return copies;
	}
	public void setCopies(Integer copies) {
		this.copies = copies;
	}
	public Boolean getCreatesync() {
		return createsync;
	}
	public void setCreatesync(Boolean createsync) {
		this.createsync = createsync;
	}
	public String getSyncrate() {
		return syncrate;
	}
	public void setSyncrate(String syncrate) {
		this.syncrate = syncrate;
	}
	public String getMirrorwritepriority() {
		return mirrorwritepriority;
	}
	public void setMirrorwritepriority(String mirrorwritepriority) {
		this.mirrorwritepriority = mirrorwritepriority;
	}
	public String getMdisk() {
		return mdisk;
	}
	public void setMdisk(String mdisk) {
		this.mdisk = mdisk;
	}
	public String getNode() {
		return node;
	}
	public void setNode(String node) {
		this.node = node;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCache() {
		return cache;
	}
	public void setCache(String cache) {
		this.cache = cache;
	}
	public String getTier() {
		return tier;
	}
	public void setTier(String tier) {
		this.tier = tier;
	}
	public String getEasytier() {
		return easytier;
	}
	public void setEasytier(String easytier) {
		this.easytier = easytier;
	}
	
	
}
