// Stand-in for the host server's framework (not part of this project's code): one server (controller) of a storage system: volumes, pools, hosts, LUNs, consistency groups.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogServer;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageCifsShareGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostNotFoundException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostUpdateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageMirrorCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageMirrorGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageMirrorNotFoundException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageNetInterfaceGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageNfsExportGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StoragePoolGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageReplicationGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeGroupGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeNotFoundException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeUpdateException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface StorageServer extends StorageObject {

	/** Which protocol to try first when looking up a host by its initiators. */
	enum ProtocolPriority {
		FC, ISCSI
	}

	/** Kinds of object whose names a server may need to adjust (see formatObjectName). No constant is named by the plug-ins. */
	enum StorageObjectType {
	}

	/** The host found (or created) for a set of initiators, the initiator that matched and its protocol. */
	interface GetHostResult {
		StorageHost getHost();

		String getInitiator();

		boolean isFc();

		boolean isIscsi();
	}

	/** A value the caller passes to successive getHost calls so that a provider can cache between them. */
	class InOutParam {
		private Object ibmsvcInOut;

		public Object getIBMSVCInOut() {
			return ibmsvcInOut;
		}

		public void setIBMSVCInOut(Object ibmsvcInOut) {
			this.ibmsvcInOut = ibmsvcInOut;
		}
	}

	boolean isDPDestination();

	StorageNetInterface[] getNetInterfaces() throws StorageConnectionException, StorageNetInterfaceGetException;

	StorageVolume getVolume(String volumeId)
			throws StorageConnectionException, StorageVolumeGetException, StorageVolumeNotFoundException;

	StorageVolume getVolume(String volumeId, String volumeType)
			throws StorageConnectionException, StorageVolumeGetException, StorageVolumeNotFoundException;

	StorageVolume[] getVolumes() throws StorageConnectionException, StorageVolumeGetException;

	List<StorageVolume> getVirtualVolumes();

	StorageVolume createVolume(Map<String, Object> createParams)
			throws StorageConnectionException, StorageVolumeCreateException, StorageVolumeNotFoundException;

	StorageVolume createVolume(String name, long size, String[] storagePoolIds, boolean isReplicationVol)
			throws StorageConnectionException, StorageVolumeCreateException, StoragePoolGetException;

	StorageVolume updateVolume(String volumeId, Map<String, Object> updateParams)
			throws StorageConnectionException, StorageVolumeUpdateException, StorageVolumeNotFoundException;

	StorageLun[] getLuns(StorageLunGetParams storageLunsParams) throws StorageConnectionException, StorageLunGetException;

	Set<String> getSnapshotNamesByPrefix(String snapPrefix);

	StoragePool[] getStoragePools() throws StorageConnectionException, StoragePoolGetException;

	StoragePool getStoragePool(String storagePoolId) throws StorageConnectionException, StoragePoolGetException;

	StoragePool[] getSafeguardedStoragePools(String parentPoolId) throws StorageConnectionException, StoragePoolGetException;

	GetHostResult getHost(ProtocolPriority priority, String[] fcInitiators, String[] iScsiInitiators,
			String serverGroupKey, String name) throws StorageConnectionException, StorageHostGetException;

	GetHostResult getHost(InOutParam mapInOut, ProtocolPriority priority, String[] fcInitiators,
			String[] iScsiInitiators, String serverGroupKey, String name)
			throws StorageConnectionException, StorageHostGetException;

	StorageHost createHost(Map<String, Object> createParams) throws StorageConnectionException, StorageHostCreateException;

	StorageHost updateHost(String hostId, Map<String, Object> updateParams)
			throws StorageConnectionException, StorageHostUpdateException, StorageHostNotFoundException;

	StorageHost getHost(String hostId)
			throws StorageConnectionException, StorageHostGetException, StorageHostNotFoundException;

	StorageHost[] getHosts() throws StorageConnectionException, StorageHostGetException;

	boolean isNfsServiceEnabled() throws StorageConnectionException;

	boolean isIscsiServiceEnabled() throws StorageConnectionException;

	StorageConsistencyGroup createConsistencyGroup(String consistencyGroupName, String poolName)
			throws StorageConnectionException, StorageConsistencyGroupCreateException;

	StorageConsistencyGroup createReplicationConsistencyGroup(String consistencyGroupName, StorageServer targetServer)
			throws StorageConnectionException, StorageConsistencyGroupCreateException;

	StorageConsistencyGroup[] getConsistencyGroups(boolean getSnapshots)
			throws StorageConnectionException, StorageConsistencyGroupGetException;

	StorageConsistencyGroup[] getReplicationConsistencyGroups()
			throws StorageConnectionException, StorageConsistencyGroupGetException;

	StorageConsistencyGroup getConsistencyGroup(String groupId)
			throws StorageConnectionException, StorageConsistencyGroupGetException;

	StorageConsistencyGroup getReplicationConsistencyGroup(String groupId)
			throws StorageConnectionException, StorageConsistencyGroupGetException;

	StorageConsistencyGroup getConsistencyGroupByName(String groupName)
			throws StorageConnectionException, StorageConsistencyGroupGetException;

	StorageConsistencyGroup getReplicationConsistencyGroupByName(String groupName)
			throws StorageConnectionException, StorageConsistencyGroupGetException;

	StorageCatalogServer getCatalogObject();

	boolean supportsReplication();

	boolean supportsVolumeReplication();

	boolean supportsConsistencyGroupReplication();

	boolean supportsNewSnapshotReplication();

	boolean supportsExistingSnapshotReplication();

	@Deprecated
	boolean supportsReplicationToItself();

	boolean supportsDeleteFromSnapshotGroup();

	boolean supportsVolumeGroup();

	boolean supportsSingleConsistencyGroupPerController();

	boolean checkIsIncrementalConsistencyGroup(String storageCgId);

	StorageReplicationGroup getStorageReplicationGroup(String replicationId, StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException;

	StorageReplicationVolume[] getReplicationVolumes(StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException;

	StorageReplicationGroup[] getReplicationGroups(StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException;

	StorageMirror createMirror(Map<String, Object> createParams) throws StorageConnectionException, StorageMirrorCreateException;

	StorageMirror getMirror(String mirrorId)
			throws StorageConnectionException, StorageMirrorGetException, StorageMirrorNotFoundException;

	StorageMirror[] getMirrors() throws StorageConnectionException, StorageMirrorGetException;

	StorageNfsExport[] getNfsExports() throws StorageNfsExportGetException;

	StorageCifsShare[] getCifsShares() throws StorageCifsShareGetException;

	void condenseIncFlashCopies(Set<String> snapPrefixes, Set<String> parsedVolumeIds, String lastStartTime)
			throws StorageConnectionException;

	String formatObjectName(StorageObjectType type, String name);

	StorageSystemInfo getSystemInformation() throws StorageConnectionException;

	boolean matchVasaUuid(String vasaUuid);

	StorageVolumeGroup[] getStorageVolumeGroups() throws StorageConnectionException, StorageVolumeGroupGetException;

	StorageVolumeGroup getStorageVolumeGroup(String storageVolumeGroupId)
			throws StorageConnectionException, StorageVolumeGroupGetException;
}
