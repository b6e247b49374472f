/*
 * A plain data holder for one I/O group: values go in through the setters and come out unchanged
 * through the getters, and DTOProviderBase supplies the fields not declared here. Every value is
 * boxed, so a column that was never set stays null rather than 0 or false, and no setter
 * validates, converts or cross-checks what it is given.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * One I/O group as lsiogrp reports it. Memory sizes are in bytes. The site_id column is stored
 * through the inherited site id.
 */
public class IBMSVC2IoGroup extends DTOProviderBase {
	/**
	 * id
	 */
	private String ibmSvc2IoGroupId;
	/**
	 * node_count
	 */
	private Integer nodeCount;
	/**
	 * vdisk_count
	 */
	private Integer vdiskCount;
	/**
	 * host_count
	 */
	private Integer hostCount;
	/**
	 * flash_copy_total_memory
	 */
	private Long flashCopyTotalMemory;
	/**
	 * flash_copy_free_memory
	 */
	private Long flashCopyFreeMemory;
	/**
	 * remote_copy_total_memory
	 */
	private Long remoteCopyTotalMemory;
	/**
	 * remote_copy_free_memory
	 */
	private Long remoteCopyFreeMemory;
	/**
	 * mirroring_total_memory
	 */
	private Long mirroringTotalMemory;
	/**
	 * mirroring_free_memory
	 */
	private Long mirroringFreeMemory;
	/**
	 * raid_total_memory
	 */
	private Long raidTotalMemory;
	/**
	 * raid_free_memory
	 */
	private Long raidFreeMemory;
	/**
	 * maintenance
	 */
	private Boolean maintenance;
	/**
	 * compression_active
	 */
	private Boolean compressionActive;
	/**
	 * accessible_vdisk_count
	 */
	private Integer accessibleVdiskCount;
	/**
	 * compression_supported
	 */
	private Boolean compressionSupported;
	/**
	 * max_enclosures
	 */
	private Integer maxEnclosures;
	/**
	 * encryption_supported
	 */
	private Boolean encryptionSupported;

	/**
	 * The id column is kept as text; nothing here parses it to a number.
	 */
	public String getIbmSvc2IoGroupId() {
		return ibmSvc2IoGroupId;
	}

	public void setIbmSvc2IoGroupId(String ibmSvc2IoGroupId) {
		this.ibmSvc2IoGroupId = ibmSvc2IoGroupId;
	}

	/**
	 * Counts are Integer, so null means the count was never set, distinct from a real count of 0.
	 */
	public Integer getNodeCount() {
		return nodeCount;
	}

	public void setNodeCount(Integer nodeCount) {
		this.nodeCount = nodeCount;
	}

	public Integer getVdiskCount() {
		return vdiskCount;
	}

	public void setVdiskCount(Integer vdiskCount) {
		this.vdiskCount = vdiskCount;
	}

	public Integer getHostCount() {
		return hostCount;
	}

	public void setHostCount(Integer hostCount) {
		this.hostCount = hostCount;
	}

	/**
	 * Memory values are Long because byte counts pass Integer's limit of 2147483647 at about 2
	 * GiB; for example 4 GiB is 4294967296 bytes.
	 */
	public Long getFlashCopyTotalMemory() {
		return flashCopyTotalMemory;
	}

	public void setFlashCopyTotalMemory(Long flashCopyTotalMemory) {
		this.flashCopyTotalMemory = flashCopyTotalMemory;
	}

	/**
	 * Nothing ties a free value to its total: each pair is set independently, and a free value
	 * above its total is stored as given.
	 */
	public Long getFlashCopyFreeMemory() {
		return flashCopyFreeMemory;
	}

	public void setFlashCopyFreeMemory(Long flashCopyFreeMemory) {
		this.flashCopyFreeMemory = flashCopyFreeMemory;
	}

	public Long getRemoteCopyTotalMemory() {
		return remoteCopyTotalMemory;
	}

	public void setRemoteCopyTotalMemory(Long remoteCopyTotalMemory) {
		this.remoteCopyTotalMemory = remoteCopyTotalMemory;
	}

	public Long getRemoteCopyFreeMemory() {
		return remoteCopyFreeMemory;
	}

	public void setRemoteCopyFreeMemory(Long remoteCopyFreeMemory) {
		this.remoteCopyFreeMemory = remoteCopyFreeMemory;
	}

	public Long getMirroringTotalMemory() {
		return mirroringTotalMemory;
	}

	public void setMirroringTotalMemory(Long mirroringTotalMemory) {
		this.mirroringTotalMemory = mirroringTotalMemory;
	}

	public Long getMirroringFreeMemory() {
		return mirroringFreeMemory;
	}

	public void setMirroringFreeMemory(Long mirroringFreeMemory) {
		this.mirroringFreeMemory = mirroringFreeMemory;
	}

	public Long getRaidTotalMemory() {
		return raidTotalMemory;
	}

	public void setRaidTotalMemory(Long raidTotalMemory) {
		this.raidTotalMemory = raidTotalMemory;
	}

	public Long getRaidFreeMemory() {
		return raidFreeMemory;
	}

	public void setRaidFreeMemory(Long raidFreeMemory) {
		this.raidFreeMemory = raidFreeMemory;
	}

	/**
	 * Boolean fields have three states: TRUE, FALSE, or null when never set; unboxing a null one
	 * into a boolean throws NullPointerException.
	 */
	public Boolean getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(Boolean maintenance) {
		this.maintenance = maintenance;
	}

	public Boolean getCompressionActive() {
		return compressionActive;
	}

	public void setCompressionActive(Boolean compressionActive) {
		this.compressionActive = compressionActive;
	}

	/**
	 * Stored apart from vdiskCount with no check between them, so the two counts may differ in any
	 * direction.
	 */
	public Integer getAccessibleVdiskCount() {
		return accessibleVdiskCount;
	}

	public void setAccessibleVdiskCount(Integer accessibleVdiskCount) {
		this.accessibleVdiskCount = accessibleVdiskCount;
	}

	/**
	 * compressionSupported and compressionActive are separate fields; nothing stops active being
	 * TRUE while supported is FALSE or null.
	 */
	public Boolean getCompressionSupported() {
		return compressionSupported;
	}

	public void setCompressionSupported(Boolean compressionSupported) {
		this.compressionSupported = compressionSupported;
	}

	public Integer getMaxEnclosures() {
		return maxEnclosures;
	}

	public void setMaxEnclosures(Integer maxEnclosures) {
		this.maxEnclosures = maxEnclosures;
	}

	public Boolean getEncryptionSupported() {
		return encryptionSupported;
	}

	public void setEncryptionSupported(Boolean encryptionSupported) {
		this.encryptionSupported = encryptionSupported;
	}
}
