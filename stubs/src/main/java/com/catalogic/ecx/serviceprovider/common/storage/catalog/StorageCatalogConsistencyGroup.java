// Stand-in for the host server's framework (not part of this project's code): catalog record of a consistency group.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogConsistencyGroup extends StorageCatalogObject {
	private String startTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
