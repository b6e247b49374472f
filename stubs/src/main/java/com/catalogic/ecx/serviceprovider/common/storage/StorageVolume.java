// Stand-in for the host server's framework (not part of this project's code): a volume on a storage server, with its snapshots, clones and host access.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogVolume;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageFileRestoreException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageIncSnapshotSyncException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunUnmapException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageReplicationCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageReplicationGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotCondenseException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotNotFoundException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotPrepareException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotStartException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotUpdateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeCloneException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeExistsException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeMountException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeNotFoundException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeResizeException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeSplitException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeUnmountException;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface StorageVolume extends StorageObject {
	/** When a clone of this volume can be split from its source. */
	enum SplitSupport {
		ANY_TIME
	}

	/** Result of creating an incremental snapshot. */
	class StorageIncVolumeInfo {
	}

	String getStorageVolumeType();

	int getMaxNameLength();

	/** Size in bytes. */
	long getSize();

	long getUsedSize();

	long resize(long newSize) throws StorageConnectionException, StorageVolumeResizeException;

	boolean isThinProvisioned();

	String getServerGroupKey();

	String getStoragePoolId();

	String getStorageVendor();

	Date getCreationTime();

	String getVVolId();

	String getVolumeGroupId();

	String getVolumeGroupName();

	StorageCatalogVolume getCatalogObject();

	void destroy() throws StorageConnectionException, StorageVolumeDestroyException;

	StorageLun[] getLuns() throws StorageConnectionException, StorageLunGetException;

	void removeClientAcess() throws StorageConnectionException, StorageLunUnmapException, StorageVolumeUnmountException;

	String mount(String path) throws StorageConnectionException, StorageVolumeMountException;

	StorageVolumeMounter getVolumeMounter() throws StorageConnectionException, StorageVolumeMountException;

	void unmountCifs(String shareName) throws StorageConnectionException, StorageVolumeUnmountException;

	void unmountNfs(String path) throws StorageConnectionException, StorageVolumeUnmountException;

	StorageFileRestoreStatus[] restoreFile(String name, String[] sourcePaths, String[] destinationPaths,
			StorageVolume targetVolume) throws StorageConnectionException, StorageFileRestoreException;

	StorageVolumeRestore getStorageVolumeRestore();

	boolean isRevertSupported();

	SplitSupport getSplitSupported();

	StorageSplitTask split() throws StorageConnectionException, StorageVolumeSplitException;

	StorageConsistencyGroup createConsistencyGroup(String consistencyGroupName)
			throws StorageConnectionException, StorageConsistencyGroupCreateException;

	StorageSnapshot createSnapshot(String snapshotName, String storagePoolId, Boolean replicate, Boolean isAutoDelete,
			Boolean stretchVolumes, SafeguardParams safeguardParams)
			throws StorageConnectionException, StorageSnaspshotCreateException;

	StorageSnapshot updateSnapshot(String snapshotId, Map<String, Object> updateParams)
			throws StorageConnectionException, StorageSnaspshotUpdateException;

	StorageSnapshot getSnapshot(String snapshotId)
			throws StorageConnectionException, StorageSnaspshotGetException, StorageSnapshotNotFoundException;

	StorageSnapshot getSnapshotByName(String snapshotName)
			throws StorageConnectionException, StorageSnaspshotGetException, StorageSnapshotNotFoundException;

	StorageSnapshot[] getSnapshots() throws StorageConnectionException, StorageSnaspshotGetException;

	StorageSnapshot getParentSnapshot() throws StorageConnectionException, StorageSnaspshotGetException;

	StorageVolume clone(StorageSnapshot snapshot, String name, String[] serverGroups, boolean isPermanent,
			boolean isInstantSplit, boolean stretchVolume) throws StorageConnectionException, StorageVolumeCloneException,
			StorageVolumeExistsException, StorageVolumeGetException, StorageVolumeNotFoundException,
			StorageSnaspshotGetException, StorageSnapshotNotFoundException;

	StorageVolume[] cloneSnapshot(StorageSnapshot snapshot, String name, String[] serverGroups, boolean isPermanent,
			boolean isInstantSplit, boolean stretchVolume) throws StorageConnectionException, StorageVolumeCloneException,
			StorageVolumeExistsException, StorageVolumeGetException, StorageVolumeNotFoundException,
			StorageSnaspshotGetException, StorageSnapshotNotFoundException;

	/** Returns the condense time, or null when nothing was condensed. */
	Long condenseSnapshots(int ageInDays, int numInstances, List<String> snapshotPrefixes)
			throws StorageConnectionException, StorageSnapshotCondenseException;

	String condenseSnapshots2(int ageInDays, int numInstances, List<String> snapshotPrefixes)
			throws StorageConnectionException, StorageSnapshotCondenseException;

	void condenseSnapshots(List<String> snapshotPrefixes, long condenseTime)
			throws StorageConnectionException, StorageSnapshotCondenseException;

	StorageIncVolumeInfo createIncSnapshot(String snapshotName, String incStoragePoolId, String incSnapPrefix)
			throws StorageConnectionException, StorageSnaspshotCreateException;

	StorageIncVolumeInfo createIncSnapshotToMimicCg(String snapshotName, String incStoragePoolId, String incSnapPrefix)
			throws StorageConnectionException, StorageSnaspshotCreateException;

	void StorageIncSnapshotSync(String incSnapshotId, String storagePoolId, String incSnapPrefix)
			throws StorageConnectionException, StorageIncSnapshotSyncException;

	boolean isAlreadyExistingIncFlashcopyMapping(String incSnapPrefix) throws StorageConnectionException;

	void startSyncDataToIncrementalVolume(String fcMappingId, boolean isalreadyExists, String incSnapPrefix)
			throws StorageConnectionException;

	void waitForSyncToComplete(String fcMappingId, boolean isalreadyExists, String incSnapPrefix)
			throws StorageConnectionException;

	void prepareAsyncSnapshot(String snapshotName, String storagePoolId, Boolean replicate, Boolean isAutoDelete,
			Boolean stretchVolume, StorageParams params, SafeguardParams safeguardParams)
			throws StorageConnectionException, StorageSnapshotPrepareException;

	void startAsyncSnapshot() throws StorageConnectionException, StorageSnapshotStartException;

	StorageSnapshot getAsyncSnapshot() throws StorageConnectionException, StorageSnaspshotGetException;

	void destroyAsyncSnapshot(StorageParams params) throws StorageConnectionException, StorageSnapshotDestroyException;

	StorageSnapshot getOffloadedSnapshot(String offloadTarget, String snapshotId);

	List<StorageSnapshot> isCloudSnapshot(String snapshotName, String offloadTarget);

	void breakMirror() throws StorageConnectionException;

	StorageReplicationVolume[] getReplications(StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException;

	StorageReplicationVolume createReplication(String name, String description, StoragePool sourcePool,
			StorageVolume targetVolume, StorageReplication.Options options)
			throws StorageConnectionException, StorageReplicationCreateException;

	boolean isAutoGrowVadpRepSupported(StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException;
}
