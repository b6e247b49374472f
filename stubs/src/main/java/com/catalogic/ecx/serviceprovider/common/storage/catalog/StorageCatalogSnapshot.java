// Stand-in for the host server's framework (not part of this project's code): catalog record of a volume snapshot.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

import java.util.Date;

public class StorageCatalogSnapshot extends StorageCatalogObject {
	private String volumeId;
	private String volumeKey;
	private Date creationTime;

	public String getVolumeId() {
		return volumeId;
	}

	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}

	public String getVolumeKey() {
		return volumeKey;
	}

	public void setVolumeKey(String volumeKey) {
		this.volumeKey = volumeKey;
	}

	public Date getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}
}
