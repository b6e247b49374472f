// Stand-in for the host server's framework (not part of this project's code): catalog record of a LUN.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogLun extends StorageCatalogObject {
	private String volumeId;
	private String volumeKey;
	private String naaId;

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

	public String getNaaId() {
		return naaId;
	}

	public void setNaaId(String naaId) {
		this.naaId = naaId;
	}
}
