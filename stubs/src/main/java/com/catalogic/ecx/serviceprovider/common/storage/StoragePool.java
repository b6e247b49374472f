// Stand-in for the host server's framework (not part of this project's code): a pool of capacity on a storage server.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogPool;

public interface StoragePool extends StorageObject {
	/** Free space in bytes. */
	long getFreeSpace();

	StorageCatalogPool getCatalogObject();
}
