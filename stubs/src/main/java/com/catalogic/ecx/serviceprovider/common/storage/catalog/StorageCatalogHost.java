// Stand-in for the host server's framework (not part of this project's code): catalog record of a host defined on a storage server.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogHost extends StorageCatalogObject {
	private String status;
	private String hostType;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHostType() {
		return hostType;
	}

	public void setHostType(String hostType) {
		this.hostType = hostType;
	}
}
