// Stand-in for the host server's framework (not part of this project's code): catalog record of a volume group.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogVolumeGroup extends StorageCatalogObject {
	private String volumeGroupId;
	private Integer volumeCount;

	public String getVolumeGroupId() {
		return volumeGroupId;
	}

	public void setVolumeGroupId(String volumeGroupId) {
		this.volumeGroupId = volumeGroupId;
	}

	public Integer getVolumeCount() {
		return volumeCount;
	}

	public void setVolumeCount(Integer volumeCount) {
		this.volumeCount = volumeCount;
	}
}
