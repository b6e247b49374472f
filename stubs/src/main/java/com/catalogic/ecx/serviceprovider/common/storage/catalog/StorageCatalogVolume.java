// Stand-in for the host server's framework (not part of this project's code): catalog record of a storage volume.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogVolume extends StorageCatalogObject {
	private String volumeType;
	private long size;
	private long usedSize;
	private String storagePoolId;
	private String serverGroupKey;

	public String getVolumeType() {
		return volumeType;
	}

	public void setVolumeType(String volumeType) {
		this.volumeType = volumeType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getUsedSize() {
		return usedSize;
	}

	public void setUsedSize(long usedSize) {
		this.usedSize = usedSize;
	}

	public String getStoragePoolId() {
		return storagePoolId;
	}

	public void setStoragePoolId(String storagePoolId) {
		this.storagePoolId = storagePoolId;
	}

	public String getServerGroupKey() {
		return serverGroupKey;
	}

	public void setServerGroupKey(String serverGroupKey) {
		this.serverGroupKey = serverGroupKey;
	}
}
