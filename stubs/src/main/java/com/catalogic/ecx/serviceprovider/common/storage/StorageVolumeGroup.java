// Stand-in for the host server's framework (not part of this project's code): a group of volumes on a storage server.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogVolumeGroup;

public interface StorageVolumeGroup extends StorageObject {
	String getStorageVolumeGroupId();

	Integer getVolumeCount();

	StorageCatalogVolumeGroup getCatalogObject();
}
