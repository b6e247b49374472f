// Stand-in for the host server's framework (not part of this project's code): one snapshot taken of a consistency group.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogConsistencyGroupSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotGetException;

import java.util.List;

public interface StorageConsistencyGroupSnapshot extends StorageObject {
	List<StorageSnapshot> getVolumeSnapshots(StorageParams storageParams)
			throws StorageConnectionException, StorageSnaspshotGetException;

	void destroy() throws StorageConnectionException, StorageSnapshotDestroyException;

	StorageCatalogConsistencyGroupSnapshot getCatalogObject();
}
