// Stand-in for the host server's framework (not part of this project's code): catalog record of a storage pool.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogPool extends StorageCatalogObject {
	private long freeSpace;

	public long getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(long freeSpace) {
		this.freeSpace = freeSpace;
	}
}
