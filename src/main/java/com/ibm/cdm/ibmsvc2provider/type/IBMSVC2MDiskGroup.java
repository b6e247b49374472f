/*
 * Holds one storage pool's attributes plus its tier breakdown: each setter stores the value as
 * given and each getter returns it, with DTOProviderBase supplying the fields not declared here.
 * The nested Tier class holds one tier's count and capacities, and the pool keeps the tiers as an
 * array in the order they were set. Most values come from the CLI, but extVirtCapacity is filled
 * afterwards from the pool's mdisks, so a pool read before that step has it null.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * One storage pool (managed disk group) as lsmdiskgrp reports it. Capacities are in bytes. The
 * tiers array keeps the tier sections in output order and stays null when none was reported.
 * parentMdiskGrpId holds the parent's primary key, not the bare CLI id. extVirtCapacity is not a
 * CLI value: the catalog job fills it with the summed capacity of the pool's image and managed
 * mdisks.
 */
public class IBMSVC2MDiskGroup extends DTOProviderBase {
	/**
	 * One storage tier of the pool. type is free text (for example tier0_flash or enterprise) and is
	 * not checked against a list.
	 */
	public static class Tier {
		/**
		 * tier
		 */
		private String type;
		/**
		 * tier_mdisk_count
		 */
		private Integer mdiskCount;
		/**
		 * tier_capacity, in bytes
		 */
		private Long capacity;
		/**
		 * tier_free_capacity, in bytes
		 */
		private Long freeCapacity;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Per-tier count; nothing here checks that the tier counts add up to the pool's
		 * mdiskCount.
		 */
		public Integer getMdiskCount() {
			return mdiskCount;
		}

		public void setMdiskCount(Integer mdiskCount) {
			this.mdiskCount = mdiskCount;
		}

		public Long getCapacity() {
			return capacity;
		}

		public void setCapacity(Long capacity) {
			this.capacity = capacity;
		}

		/**
		 * freeCapacity is stored independently of capacity; a caller computing used space as
		 * capacity minus freeCapacity must handle either one being null.
		 */
		public Long getFreeCapacity() {
			return freeCapacity;
		}

		public void setFreeCapacity(Long freeCapacity) {
			this.freeCapacity = freeCapacity;
		}
	}

	/**
	 * id
	 */
	private String ibmSvc2MDiskGroupId;
	/**
	 * status
	 */
	private String status;
	/**
	 * mdisk_count
	 */
	private Integer mdiskCount;
	/**
	 * vdisk_count
	 */
	private Integer vdiskCount;
	/**
	 * capacity
	 */
	private Long capacity;
	/**
	 * extent_size
	 */
	private Long extentSize;
	/**
	 * free_capacity
	 */
	private Long freeCapacity;
	/**
	 * virtual_capacity
	 */
	private Long virtualCapacity;
	/**
	 * used_capacity
	 */
	private Long usedCapacity;
	/**
	 * real_capacity
	 */
	private Long realCapacity;
	/**
	 * overallocation
	 */
	private Integer overallocation;
	/**
	 * warning
	 */
	private Integer warning;
	/**
	 * easy_tier
	 */
	private String easyTier;
	/**
	 * easy_tier_status
	 */
	private String easyTierStatus;
	/**
	 * tier, tier_mdisk_count, tier_capacity, tier_free_capacity
	 */
	private Tier[] tiers;
	/**
	 * compression_active
	 */
	private Boolean compressionActive;
	/**
	 * compression_virtual_capacity
	 */
	private Long compressionVirtualCapacity;
	/**
	 * compression_compressed_capacity
	 */
	private Long compressionCompressedCapacity;
	/**
	 * compression_uncompressed_capacity
	 */
	private Long compressionUncompressedCapacity;
	/**
	 * site_id
	 */
	private String ibmSiteId;
	/**
	 * site_name
	 */
	private String ibmSiteName;
	/**
	 * parent_mdisk_grp_id, as the parent primary key
	 */
	private String parentMdiskGrpId;
	/**
	 * parent_mdisk_grp_name
	 */
	private String parentMdiskGrpName;
	/**
	 * child_mdisk_grp_count
	 */
	private Integer childMdiskGrpCount;
	/**
	 * child_mdisk_grp_capacity
	 */
	private Long childMdiskGrpCapacity;
	/**
	 * encrypt
	 */
	private Boolean encrypt;
	/**
	 * data_reduction
	 */
	private Boolean dataReduction;
	/**
	 * owner_type
	 */
	private String ownerType;
	/**
	 * owner_id
	 */
	private String ownerId;
	/**
	 * owner_name
	 */
	private String ownerName;
	/**
	 * summed capacity of the image and managed mdisks, in bytes
	 */
	private Double extVirtCapacity;

	/**
	 * The pool's own id column, stored as text.
	 */
	public String getIbmSvc2MDiskGroupId() {
		return ibmSvc2MDiskGroupId;
	}

	public void setIbmSvc2MDiskGroupId(String ibmSvc2MDiskGroupId) {
		this.ibmSvc2MDiskGroupId = ibmSvc2MDiskGroupId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getMdiskCount() {
		return mdiskCount;
	}

	public void setMdiskCount(Integer mdiskCount) {
		this.mdiskCount = mdiskCount;
	}

	public Integer getVdiskCount() {
		return vdiskCount;
	}

	public void setVdiskCount(Integer vdiskCount) {
		this.vdiskCount = vdiskCount;
	}

	public Long getCapacity() {
		return capacity;
	}

	public void setCapacity(Long capacity) {
		this.capacity = capacity;
	}

	/**
	 * extentSize is a Long like the capacities; no relation, such as capacity being a multiple of
	 * extentSize, is checked.
	 */
	public Long getExtentSize() {
		return extentSize;
	}

	public void setExtentSize(Long extentSize) {
		this.extentSize = extentSize;
	}

	/**
	 * freeCapacity, usedCapacity, realCapacity and virtualCapacity are separate fields with no
	 * cross-check; a free value larger than capacity is accepted.
	 */
	public Long getFreeCapacity() {
		return freeCapacity;
	}

	public void setFreeCapacity(Long freeCapacity) {
		this.freeCapacity = freeCapacity;
	}

	public Long getVirtualCapacity() {
		return virtualCapacity;
	}

	public void setVirtualCapacity(Long virtualCapacity) {
		this.virtualCapacity = virtualCapacity;
	}

	public Long getUsedCapacity() {
		return usedCapacity;
	}

	public void setUsedCapacity(Long usedCapacity) {
		this.usedCapacity = usedCapacity;
	}

	public Long getRealCapacity() {
		return realCapacity;
	}

	public void setRealCapacity(Long realCapacity) {
		this.realCapacity = realCapacity;
	}

	/**
	 * overallocation and warning are Integers stored as given; no range is enforced, so even
	 * negative values are kept.
	 */
	public Integer getOverallocation() {
		return overallocation;
	}

	public void setOverallocation(Integer overallocation) {
		this.overallocation = overallocation;
	}

	public Integer getWarning() {
		return warning;
	}

	public void setWarning(Integer warning) {
		this.warning = warning;
	}

	public String getEasyTier() {
		return easyTier;
	}

	public void setEasyTier(String easyTier) {
		this.easyTier = easyTier;
	}

	public String getEasyTierStatus() {
		return easyTierStatus;
	}

	public void setEasyTierStatus(String easyTierStatus) {
		this.easyTierStatus = easyTierStatus;
	}

	/**
	 * Returns the stored array itself, so changing an element through the result changes the pool;
	 * null means no tiers were set, which is distinct from an empty array.
	 */
	public Tier[] getTiers() {
		return tiers;
	}

	/**
	 * Stores the caller's array without copying; a later change by the caller shows through
	 * getTiers.
	 */
	public void setTiers(Tier[] tiers) {
		this.tiers = tiers;
	}

	/**
	 * compressionActive is stored apart from the three compression capacities, so the capacities
	 * may be set while it is FALSE or null.
	 */
	public Boolean getCompressionActive() {
		return compressionActive;
	}

	public void setCompressionActive(Boolean compressionActive) {
		this.compressionActive = compressionActive;
	}

	public Long getCompressionVirtualCapacity() {
		return compressionVirtualCapacity;
	}

	public void setCompressionVirtualCapacity(Long compressionVirtualCapacity) {
		this.compressionVirtualCapacity = compressionVirtualCapacity;
	}

	public Long getCompressionCompressedCapacity() {
		return compressionCompressedCapacity;
	}

	public void setCompressionCompressedCapacity(Long compressionCompressedCapacity) {
		this.compressionCompressedCapacity = compressionCompressedCapacity;
	}

	public Long getCompressionUncompressedCapacity() {
		return compressionUncompressedCapacity;
	}

	public void setCompressionUncompressedCapacity(Long compressionUncompressedCapacity) {
		this.compressionUncompressedCapacity = compressionUncompressedCapacity;
	}

	/**
	 * ibmSiteId and ibmSiteName are set independently and not checked against each other.
	 */
	public String getIbmSiteId() {
		return ibmSiteId;
	}

	public void setIbmSiteId(String ibmSiteId) {
		this.ibmSiteId = ibmSiteId;
	}

	public String getIbmSiteName() {
		return ibmSiteName;
	}

	public void setIbmSiteName(String ibmSiteName) {
		this.ibmSiteName = ibmSiteName;
	}

	/**
	 * Stores the value as is, so the caller must pass the parent's built primary key rather than
	 * the bare CLI id; null or empty values are kept unchanged.
	 */
	public String getParentMdiskGrpId() {
		return parentMdiskGrpId;
	}

	public void setParentMdiskGrpId(String parentMdiskGrpId) {
		this.parentMdiskGrpId = parentMdiskGrpId;
	}

	public String getParentMdiskGrpName() {
		return parentMdiskGrpName;
	}

	public void setParentMdiskGrpName(String parentMdiskGrpName) {
		this.parentMdiskGrpName = parentMdiskGrpName;
	}

	/**
	 * childMdiskGrpCount and childMdiskGrpCapacity are not derived from any children; they hold
	 * whatever was set.
	 */
	public Integer getChildMdiskGrpCount() {
		return childMdiskGrpCount;
	}

	public void setChildMdiskGrpCount(Integer childMdiskGrpCount) {
		this.childMdiskGrpCount = childMdiskGrpCount;
	}

	public Long getChildMdiskGrpCapacity() {
		return childMdiskGrpCapacity;
	}

	public void setChildMdiskGrpCapacity(Long childMdiskGrpCapacity) {
		this.childMdiskGrpCapacity = childMdiskGrpCapacity;
	}

	public Boolean getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(Boolean encrypt) {
		this.encrypt = encrypt;
	}

	/**
	 * dataReduction, like the other Boolean fields, has three states: TRUE, FALSE, or null when
	 * never set; unboxing null throws NullPointerException.
	 */
	public Boolean getDataReduction() {
		return dataReduction;
	}

	public void setDataReduction(Boolean dataReduction) {
		this.dataReduction = dataReduction;
	}

	/**
	 * ownerType, ownerId and ownerName are plain strings stored independently; ownerId is not
	 * turned into a primary key.
	 */
	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * A Double, unlike the Long capacities: exact up to 2^53 = 9007199254740992 bytes, above which
	 * low-order digits are rounded.
	 */
	public Double getExtVirtCapacity() {
		return extVirtCapacity;
	}

	/**
	 * Set once the mdisks are summed; for example an image mdisk of 1073741824 bytes and a managed
	 * one of 2147483648 bytes give 3221225472.0.
	 */
	public void setExtVirtCapacity(Double extVirtCapacity) {
		this.extVirtCapacity = extVirtCapacity;
	}
}
