/*
 * Models one volume as a mutable bean on DTOProviderBase, with per-copy details held in a nested
 * Copy array and each copy's tier breakdown held in a nested Tier array. Volume, Copy and Tier are
 * plain holders: each setter stores its argument as given and each getter returns it, with no
 * validation, derivation or links kept between fields. Only flashCopyDst, copy0UsedCapacity and
 * usedSize start with a value (false, 0 and 0); every other field reads null until set. The copy0
 * fields and the copies array are set separately, so nothing keeps them in step.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2Volume extends DTOProviderBase {
	/**
	 * Describes one copy of the volume and lives in the outer copies array; nothing here ties an
	 * entry's copyId to its position in that array or checks the array length against copyCount.
	 */
	public static class Copy {
		/**
		 * One tier entry inside a copy, pairing a type string with a capacity; both fields start
		 * null and accept any value.
		 */
		public static class Tier {
			private String type ; //type (ie, ssd/generic_ssd)
			/**
			 * Nullable Long with no range check, so null or negative values pass through the
			 * setter as given.
			 */
			private Long capacity;
			
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
			public Long getCapacity() {
				return capacity;
			}
			public void setCapacity(Long capacity) {
				this.capacity = capacity;
			}
		}

		/**
		 * Kept as a String, so callers that match copies by id are comparing text: "0" and "00"
		 * would not match.
		 */
		private String copyId; // The index of the copy of the vdisk on this volume
		private String status; // The status of this copy with respect to the specific volume

		/**
		 * Boolean wrappers hold these yes/no answers, so null is a third state meaning the value
		 * was never set.
		 */
		private Boolean sync; // Yes or No
		private Boolean primary; // Yes or No
		private String mdiskGrpId;
		private String mdiskGrpName;
		private String type;
		
		private String mdiskId;
		private String mdiskName;
		/**
		 * Unlike sync and primary, this yes/no value stays a String, so comparisons must be made
		 * on text.
		 */
		private String fastWriteState; // yes/no 		
		/**
		 * The three byte counts come from separate setters; nothing checks that used plus free
		 * equals real capacity.
		 */
		private Long usedCapacity; // in bytes
		private Long realCapacity; // in bytes
		private Long freeCapacity; // in bytes
		/**
		 * overallocation and warning are nullable Integers with no range check; a caller gets null
		 * back if they were never set.
		 */
		private Integer overallocation;
		private String autoexpand; // on/off
		private Integer warning;
		private Integer grainsize; // 256 or 1024
		private Boolean seCopy; // true or false
		private String easyTier; // on/off
		private String easyTierStatus; // active/inactive
		/**
		 * The array reference is stored and returned as is, so changes to its elements after
		 * setTiers show through every holder of this Copy.
		 */
		private Tier[] tiers;

		/**
		 * compressedCopy and uncompressedUsedCapacity are set independently; a value in the second
		 * is kept even when the first is false or null.
		 */
		private Boolean compressedCopy; // true or false
		private Long uncompressedUsedCapacity; // in bytes		

		/**
		 * These copy-level parent fields are separate from the outer Volume's fields of the same
		 * names; setting one pair leaves the other untouched.
		 */
		private String parentMdiskGrpId;
		private String parentMdiskGrpName;

		public String getCopyId() {
			return copyId;
		}
		public void setCopyId(String copyId) {
			this.copyId = copyId;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public Boolean getSync() {
			return sync;
		}
		public void setSync(Boolean sync) {
			this.sync = sync;
		}
		public Boolean getPrimary() {
			return primary;
		}
		public void setPrimary(Boolean primary) {
			this.primary = primary;
		}
		public String getMdiskGrpId() {
			return mdiskGrpId;
		}
		public void setMdiskGrpId(String mdiskGrpId) {
			this.mdiskGrpId = mdiskGrpId;
		}
		public String getMdiskGrpName() {
			return mdiskGrpName;
		}
		public void setMdiskGrpName(String mdiskGrpName) {
			this.mdiskGrpName = mdiskGrpName;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getMdiskId() {
			return mdiskId;
		}
		public void setMdiskId(String mdiskId) {
			this.mdiskId = mdiskId;
		}
		public String getMdiskName() {
			return mdiskName;
		}
		public void setMdiskName(String mdiskName) {
			this.mdiskName = mdiskName;
		}
		public String getFastWriteState() {
			return fastWriteState;
		}
		public void setFastWriteState(String fastWriteState) {
			this.fastWriteState = fastWriteState;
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
		public Long getFreeCapacity() {
			return freeCapacity;
		}
		public void setFreeCapacity(Long freeCapacity) {
			this.freeCapacity = freeCapacity;
		}
		public Integer getOverallocation() {
			return overallocation;
		}
		public void setOverallocation(Integer overallocation) {
			this.overallocation = overallocation;
		}
		public String getAutoexpand() {
			return autoexpand;
		}
		public void setAutoexpand(String autoexpand) {
			this.autoexpand = autoexpand;
		}
		public Integer getWarning() {
			return warning;
		}
		public void setWarning(Integer warning) {
			this.warning = warning;
		}
		public Integer getGrainsize() {
			return grainsize;
		}
		public void setGrainsize(Integer grainsize) {
			this.grainsize = grainsize;
		}
		public Boolean getSeCopy() {
			return seCopy;
		}
		public void setSeCopy(Boolean seCopy) {
			this.seCopy = seCopy;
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
		public Tier[] getTiers() {
			return tiers;
		}
		public void setTiers(Tier[] tiers) {
			this.tiers = tiers;
		}
		public Boolean getCompressedCopy() {
			return compressedCopy;
		}
		public void setCompressedCopy(Boolean compressedCopy) {
			this.compressedCopy = compressedCopy;
		}
		public Long getUncompressedUsedCapacity() {
			return uncompressedUsedCapacity;
		}
		public void setUncompressedUsedCapacity(Long uncompressedUsedCapacity) {
			this.uncompressedUsedCapacity = uncompressedUsedCapacity;
		}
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
	}
	
	/**
	 * Volume identifier kept as a String; nothing here checks it against vdiskUid or udid, which
	 * are stored separately.
	 */
	private String ibmSvc2VolumeId;
	private String ioGroupId;
	private String ioGroupName;
	/**
	 * Volume-level status, separate from each Copy's own status; neither is derived from the
	 * other.
	 */
	private String status; // online
	private String mdiskGrpId;
	private String mdiskGrpName;
	private Long capacity;
	private Boolean formatted; // false
	private String mdiskId;
	private String mdiskName;
	private String fcId;
	private String fcName;
	private String rcId;
	private String rcName;
	private String vdiskUid;
	private Integer throttling;
	private String preferredNodeId;
	private String  fastWriteState;// no
	private String cache; // readwrite
	private String udid; // vdisk unique id
	private Integer fcMapCount; // 0
	private Integer syncRate; // 50
	/**
	 * This count and its neighbours are stored as given and never recomputed from the copies
	 * array, so copyCount can differ from copies.length if callers set them separately.
	 */
	private Integer copyCount; // 1 	
	private Integer seCopyCount; // 0
	private String filesystem;
	private String mirrorWritePriority; // redundancy
	private Boolean rcChange; // false
	private Integer compressedCopyCount; // 0
	private Integer accessIoGroupCount; // 1
	/**
	 * The setter keeps the caller's array and the getter returns the same reference; null, an
	 * empty array or Copy entries in any order are all accepted.
	 */
	private Copy[] copies;
	/**
	 * Kept as a String rather than a number, so any conversion of the time is left to the caller.
	 */
	private String lastAccessTime; // EPOC time	

	/**
	 * Volume-level parent group fields, independent of the same-named fields on each Copy.
	 */
	private String parentMdiskGrpId;
	private String parentMdiskGrpName;

	
	/**
	 * One of only three outer fields with an initializer, so a fresh object reports false here
	 * rather than null; a caller can still store null through setFlashCopyDst.
	 */
	private Boolean flashCopyDst = false;  // Volume is a flashcopy destination (i.e it is a target in a flashcopy mapping, even if it is not holding copied data currently)
	/**
	 * Starts at 0, so an unset used size reads as 0, while real and free capacity for copy0 start
	 * as null; a reader must handle both forms of unset.
	 */
	private Long copy0UsedCapacity = 0L; // copy0 used_capacity 
	private Long copy0RealCapacity; // copy0 real_capacity 
	private Long copy0FreeCapacity; // copy0 free_capacity; 
	/**
	 * Stored as given; nothing here computes it. By the formula beside it, 250 used of capacity
	 * 1000 gives 250*100/1000 = 25, and in integer arithmetic 333 of 1000 gives 33 because the
	 * remainder is dropped.
	 */
	private Long copy0PctUsed; // used_capacity*100/capacity;

	/**
	 * Also starts at 0 rather than null; it is separate from copy0UsedCapacity, and setting one
	 * never updates the other.
	 */
	private Long usedSize = 0L;
	
	
	/**
	 * Volume group id and name are set independently; nothing checks that they refer to the same
	 * group.
	 */
	private String volumeGroupId;
	private String volumeGroupName;
	
	private String fcmId;
	private String fcmBackupId;
	

	public String getFcmId() {
		return fcmId;
	}

	public void setFcmId(String fcmId) {
		this.fcmId = fcmId;
	}

	public String getFcmBackupId() {
		return fcmBackupId;
	}

	public void setFcmBackupId(String fcmBackupId) {
		this.fcmBackupId = fcmBackupId;
	}

	public String getIbmSvc2VolumeId() {
		return ibmSvc2VolumeId;
	}

	public void setIbmSvc2VolumeId(String ibmSvc2VolumeId) {
		this.ibmSvc2VolumeId = ibmSvc2VolumeId;
	}

	public String getIoGroupId() {
		return ioGroupId;
	}

	public void setIoGroupId(String ioGroupId) {
		this.ioGroupId = ioGroupId;
	}

	public String getIoGroupName() {
		return ioGroupName;
	}

	public void setIoGroupName(String ioGroupName) {
		this.ioGroupName = ioGroupName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMdiskGrpId() {
		return mdiskGrpId;
	}

	public void setMdiskGrpId(String mdiskGrpId) {
		this.mdiskGrpId = mdiskGrpId;
	}

	public String getMdiskGrpName() {
		return mdiskGrpName;
	}

	public void setMdiskGrpName(String mdiskGrpName) {
		this.mdiskGrpName = mdiskGrpName;
	}

	public Long getCapacity() {
		return capacity;
	}

	public void setCapacity(Long capacity) {
		this.capacity = capacity;
	}

	public Boolean getFormatted() {
		return formatted;
	}

	public void setFormatted(Boolean formatted) {
		this.formatted = formatted;
	}

	public String getMdiskId() {
		return mdiskId;
	}

	public void setMdiskId(String mdiskId) {
		this.mdiskId = mdiskId;
	}

	public String getMdiskName() {
		return mdiskName;
	}

	public void setMdiskName(String mdiskName) {
		this.mdiskName = mdiskName;
	}

	public String getFcId() {
		return fcId;
	}

	public void setFcId(String fcId) {
		this.fcId = fcId;
	}

	public String getFcName() {
		return fcName;
	}

	public void setFcName(String fcName) {
		this.fcName = fcName;
	}

	public String getRcId() {
		return rcId;
	}

	public void setRcId(String rcId) {
		this.rcId = rcId;
	}

	public String getRcName() {
		return rcName;
	}

	public void setRcName(String rcName) {
		this.rcName = rcName;
	}

	public String getVdiskUid() {
		return vdiskUid;
	}

	public void setVdiskUid(String vdiskUid) {
		this.vdiskUid = vdiskUid;
	}

	public Integer getThrottling() {
		return throttling;
	}

	public void setThrottling(Integer throttling) {
		this.throttling = throttling;
	}

	public String getPreferredNodeId() {
		return preferredNodeId;
	}

	public void setPreferredNodeId(String preferredNodeId) {
		this.preferredNodeId = preferredNodeId;
	}

	public String getFastWriteState() {
		return fastWriteState;
	}

	public void setFastWriteState(String fastWriteState) {
		this.fastWriteState = fastWriteState;
	}

	public String getCache() {
		return cache;
	}

	public void setCache(String cache) {
		this.cache = cache;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public Integer getFcMapCount() {
		return fcMapCount;
	}

	public void setFcMapCount(Integer fcMapCount) {
		this.fcMapCount = fcMapCount;
	}

	public Integer getSyncRate() {
		return syncRate;
	}

	public void setSyncRate(Integer syncRate) {
		this.syncRate = syncRate;
	}

	public Integer getCopyCount() {
		return copyCount;
	}

	public void setCopyCount(Integer copyCount) {
		this.copyCount = copyCount;
	}

	public Integer getSeCopyCount() {
		return seCopyCount;
	}

	public void setSeCopyCount(Integer seCopyCount) {
		this.seCopyCount = seCopyCount;
	}

	public String getFilesystem() {
		return filesystem;
	}

	public void setFilesystem(String filesystem) {
		this.filesystem = filesystem;
	}

	public String getMirrorWritePriority() {
		return mirrorWritePriority;
	}

	public void setMirrorWritePriority(String mirrorWritePriority) {
		this.mirrorWritePriority = mirrorWritePriority;
	}

	public Boolean getRcChange() {
		return rcChange;
	}

	public void setRcChange(Boolean rcChange) {
		this.rcChange = rcChange;
	}

	public Integer getCompressedCopyCount() {
		return compressedCopyCount;
	}

	public void setCompressedCopyCount(Integer compressedCopyCount) {
		this.compressedCopyCount = compressedCopyCount;
	}

	public Integer getAccessIoGroupCount() {
		return accessIoGroupCount;
	}

	public void setAccessIoGroupCount(Integer accessIoGroupCount) {
		this.accessIoGroupCount = accessIoGroupCount;
	}

	public Copy[] getCopies() {
		return copies;
	}

	public void setCopies(Copy[] copies) {
		this.copies = copies;
	}

	public String getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(String lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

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
	 * Uses the is prefix but returns a Boolean wrapper; because the field starts false, it returns
	 * false until a caller sets true or null.
	 */
	public Boolean isFlashCopyDst() {
		return flashCopyDst;
	}

	public void setFlashCopyDst(Boolean flashCopyDst) {
		this.flashCopyDst = flashCopyDst;
	}

	public Long getCopy0UsedCapacity() {
		return copy0UsedCapacity;
	}

	public void setCopy0UsedCapacity(Long copy0UsedCapacity) {
		this.copy0UsedCapacity = copy0UsedCapacity;
	}

	public Long getCopy0RealCapacity() {
		return copy0RealCapacity;
	}

	public void setCopy0RealCapacity(Long copy0RealCapacity) {
		this.copy0RealCapacity = copy0RealCapacity;
	}

	public Long getCopy0FreeCapacity() {
		return copy0FreeCapacity;
	}

	public void setCopy0FreeCapacity(Long copy0FreeCapacity) {
		this.copy0FreeCapacity = copy0FreeCapacity;
	}

	public Long getCopy0PctUsed() {
		return copy0PctUsed;
	}

	public void setCopy0PctUsed(Long copy0PctUsed) {
		this.copy0PctUsed = copy0PctUsed;
	}

	public Long getUsedSize() {
		return usedSize;
	}

	public void setUsedSize(Long usedSize) {
		this.usedSize = usedSize;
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

}
