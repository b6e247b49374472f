// Stand-in for the host server's framework (not part of this project's code): a set of volumes that are snapshotted together.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupAddVolumeException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupDeleteException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupDestroySnapshotException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupGetSnapshotException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupRemoveVolumeException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageReplicationCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotCondenseException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotPrepareException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotStartException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeGetException;

import java.util.List;

public interface StorageConsistencyGroup extends StorageObject {
	List<StorageVolume> getVolumes() throws StorageConnectionException, StorageVolumeGetException;

	void addVolume(StorageVolume volume, String name, StoragePool pool, StorageParams params)
			throws StorageConnectionException, StorageConsistencyGroupAddVolumeException;

	void removeVolumes(List<String> volumeIds)
			throws StorageConnectionException, StorageConsistencyGroupRemoveVolumeException;

	void delete() throws StorageConnectionException, StorageConsistencyGroupDeleteException;

	StorageSnapshot getSnapshot(StorageVolume volume) throws StorageConnectionException, StorageSnaspshotGetException;

	void condense(int ageInDays, int numInstances, List<String> snapshotPrefixes, StorageParams params)
			throws StorageConnectionException, StorageSnapshotCondenseException;

	StorageConsistencyGroupSnapshot createSnapshot(String prefix, Boolean replicate, Boolean isAutoDelete,
			StorageParams params, Object extra) throws StorageConnectionException, StorageSnaspshotCreateException;

	StorageConsistencyGroupSnapshot createSnapshot(String prefix, Boolean replicate, Boolean isAutoDelete,
			StorageParams params) throws StorageConnectionException, StorageSnaspshotCreateException;

	void prepareAsyncSnapshot(String prefix, Boolean replicate, Boolean isAutoDelete, StorageParams params)
			throws StorageConnectionException, StorageSnapshotPrepareException;

	void startAsyncSnapshot(Object extra) throws StorageConnectionException, StorageSnapshotStartException;

	void startAsyncSnapshot(StorageParams params) throws StorageConnectionException, StorageSnapshotStartException;

	StorageConsistencyGroupSnapshot getAsyncSnapshot()
			throws StorageConnectionException, StorageConsistencyGroupGetSnapshotException;

	void destroyAsyncSnapshot(StorageParams params)
			throws StorageConnectionException, StorageConsistencyGroupDestroySnapshotException;

	List<StorageConsistencyGroupSnapshot> getSnapshots() throws StorageConnectionException, StorageSnaspshotGetException;

	StorageCatalogConsistencyGroup getCatalogObject();

	StorageReplicationGroup[] getReplications(StorageSession session)
			throws StorageConnectionException, StorageReplicationCreateException;

	StorageReplicationGroup createReplication(String name, String prefix, StoragePool pool,
			StorageReplication.Options options) throws StorageConnectionException, StorageReplicationCreateException;

	String getStartTime();

	long getTimeCreated();

	Object getConfiguredOffloadTargets();

	void setOffloadTarget(String offloadTargetName);

	StorageConsistencyGroupSnapshot findSnapWithReplicationStatus(String snapshotName, String destinationSnapshotId,
			String destinationServerId) throws StorageConnectionException, StorageConsistencyGroupGetSnapshotException;

	boolean isReplicationTarget();

	boolean isIncremental();
}
