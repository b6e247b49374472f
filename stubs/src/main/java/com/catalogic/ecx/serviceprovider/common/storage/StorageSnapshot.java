// Stand-in for the host server's framework (not part of this project's code): a point-in-time snapshot of a storage volume.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotGetException;

import java.util.Date;

public interface StorageSnapshot extends StorageObject {
	StorageVolume getSnapshotDestinationVolume();

	void destroy() throws StorageConnectionException, StorageSnapshotDestroyException;

	void checkStatus() throws StorageConnectionException, StorageSnaspshotGetException;

	String getVolumeId();

	String getConsistencyGroupSnapshotId();

	String getConsistencyGroupSnapshotName();

	boolean isGroupCloneRequired();

	StorageCatalogSnapshot getCatalogObject();

	Date getCreationTime();

	StorageVolume getIncVolume() throws StorageConnectionException, StorageSnaspshotGetException;

	StorageSnapshot getIncrementalSnapshot();

	boolean isIncremental();

	StorageSnapshot restoreFromOffload();

	StorageSnapshot restoreVolumeFromOffload(String volName);
}
