/*
 * Adapts one storage system, reached through its provider and client, to the generic StorageServer
 * contract: volumes, pools, LUNs, hosts, network interfaces, emulated consistency groups, volume
 * groups and snapshots. Nearly every method follows the same path: get the owning storage from
 * getStorage(), take its client and provider, make one or more provider calls, and wrap each raw
 * result in the matching IbmSvc2Storage* object with this server as parent. Provider XSBExceptions
 * are turned into the Storage*Exception type the interface declares for that operation. Host
 * lookup can share a per-storage initiator-to-host cache with the caller through an InOutParam,
 * and volume creation picks a pool by size and an I/O group that has nodes before calling the
 * provider. Replication, mirrors, NFS and CIFS are not provided: their methods throw or report
 * false.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageCifsShare;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageHost;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLunGetParams;
import com.catalogic.ecx.serviceprovider.common.storage.StorageMirror;
import com.catalogic.ecx.serviceprovider.common.storage.StorageNetInterface;
import com.catalogic.ecx.serviceprovider.common.storage.StorageNfsExport;
import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.StorageReplicationGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageReplicationVolume;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSession;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSystemInfo;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolumeGroup;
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
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageNotSupportedException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StoragePoolGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageReplicationGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeGroupGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeNotFoundException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeUpdateException;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageGetHostResultImpl;
import com.catalogic.ecx.serviceprovider.common.storage.util.StoragePoolUtil;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortFc;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server view of one storage; it is built from an IbmSvc2Storage and keeps that storage as its
 * parent for the rest of its life.
 */
public class IbmSvc2StorageServer extends IbmSvc2StorageObject implements StorageServer {
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageServer.class);
	/**
	 * Longest volume name passed to the provider; createVolume(Map) and createIbmSvc2Volume cut
	 * longer names to this many characters.
	 */
	private static final int MAX_NAME_LENGTH = 63;

	/**
	 * Owning storage, set once in the constructor; getParent returns it and
	 * getStorageReplicationGroup passes it to its exception directly.
	 */
	private IbmSvc2Storage storage = null;

	public IbmSvc2StorageServer(IbmSvc2Storage storage) {
		// The key is the storage key with ":server" appended, so a storage keyed "s1" gives this
		// server the key "s1:server"; id and name are copied from the storage.
		super(storage.getKey() + ":server", storage.getId(), storage.getName());
		this.storage = storage;
	}

	@Override
	public boolean isDPDestination() {
		// Fixed answer: this server is never reported as a data protection destination.
		return false;
	}

	@Override
	public StorageNetInterface[] getNetInterfaces() throws StorageConnectionException,
			StorageNetInterfaceGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getNetInterfaces");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		// IP ports are wrapped first, then FC ports, so every IP interface comes before every FC
		// interface in the result.
		try {
			// Node canisters are cached by node id for this call only, so a node shared by several
			// ports is fetched from the provider once; with four ports on two nodes, two node
			// lookups are made.
			Map<String, IBMSVC2NodeCanister> nodes = new HashMap<String, IBMSVC2NodeCanister>();
			IBMSVC2PortIp[] portIps = provider.getPortIps(client);
			IBMSVC2PortFc[] portFcs = provider.getPortFcs(client);
			List<StorageNetInterface> nifs = new ArrayList<StorageNetInterface>(portIps.length + portFcs.length);
			for (int i = 0; i < portIps.length; ++i) {
				String nodeId = portIps[i].getNodeId();
				// Ports with no node id are skipped, because the interface needs the node's I/O
				// group name.
				if (nodeId != null) {
					IBMSVC2NodeCanister node = nodes.get(nodeId);
					if (node == null) {
						node = provider.getNodeCanister(client, nodeId);
						nodes.put(nodeId, node);
					}

					nifs.add(new IbmSvc2StorageNetInterface(this, portIps[i], node.getIoGroupName()));
				}
			}

			for (int i = 0; i < portFcs.length; ++i) {
				String nodeId = portFcs[i].getNodeId();
				if (nodeId != null) {
					IBMSVC2NodeCanister node = nodes.get(nodeId);
					if (node == null) {
						node = provider.getNodeCanister(client, nodeId);
						nodes.put(nodeId, node);
					}

					nifs.add(new IbmSvc2StorageNetInterface(this, portFcs[i], node.getIoGroupName()));
				}
			}

			return nifs.toArray(new StorageNetInterface[nifs.size()]);
		} catch (XSBException e) {
			throw new StorageNetInterfaceGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageVolume getVolume(String volumeId) throws StorageConnectionException, StorageVolumeGetException,
			StorageVolumeNotFoundException {
		IbmSvc2StorageUtils.debugLog(logger, "getVolume");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			IBMSVC2Volume volume = provider.getVolume(client, volumeId);
			return new IbmSvc2StorageVolume(this, volume);
		} catch (XSBException e) {
			// Either of two provider error codes, or an invalid-id exception, becomes
			// StorageVolumeNotFoundException so callers can tell a missing volume from other
			// failures; everything else is StorageVolumeGetException.
			String error = Error.getErrorCode(e);
			if (error.equals("CMMVC5753E") || error.equals("CMMVC5754E") || e instanceof IBMSVC2InvalidIdException) {
				throw new StorageVolumeNotFoundException(storage, server, e.getMessage(), e);
			}

			throw new StorageVolumeGetException(storage, server, e.getMessage(), e);
		}

	}

	@Override
	public StorageVolume getVolume(String volumeId, String volumeType) throws StorageConnectionException,
			StorageVolumeGetException, StorageVolumeNotFoundException {

		IbmSvc2StorageUtils.debugLog(logger, "getVolume");

		// The volume type is ignored; lookup is by id alone.
		return getVolume(volumeId);
	}

	@Override
	public StorageVolume createVolume(Map<String, Object> createParams) throws StorageConnectionException,
			StorageVolumeCreateException, StorageVolumeNotFoundException {
		IbmSvc2StorageUtils.debugLog(logger, "createVolume");
		// This overload never sets a node id on the create request, which the warning records.
		logger.warn("createVolume: no node id available");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			String name = (String) createParams.get("name");
			long size = (Long) createParams.get("size");
			String[] storagePoolIds = (String[]) createParams.get("storagePoolIds");
			// The pool is chosen by the requested size among the given pool ids before anything is
			// sent to the provider; a pool failure is caught below and rethrown as a create
			// failure.
			StoragePool pool = StoragePoolUtil.getPoolBySize(storage, this, size, storagePoolIds);

			// There is a limit to a how long the name can be limited to
			if (name.length() > MAX_NAME_LENGTH) {
				name = name.substring(0, MAX_NAME_LENGTH);
			}

			Boolean isReplicationVol = (Boolean) createParams.get("isReplicationVol");
			String ioGroupName = null;
			// Send iogrp=null for volume from pool with replication support
			if ((isReplicationVol == null) || (isReplicationVol != true)) {
				// choose the first with any node defined
				IBMSVC2IoGroup[] ioGroups = provider.getIoGroups(client);
				// Groups are tried in provider order and the first with a node count above zero
				// wins; if none qualifies, or the list is empty, the I/O group stays null.
				for (IBMSVC2IoGroup ioGroup : ioGroups) {
					Integer nodeCount = ioGroup.getNodeCount();
					if (nodeCount != null && nodeCount > 0) {
						ioGroupName = ioGroup.getName();
						break;
					}
				}
			}

			IBMSVC2VolumeCreateParam createVolume = new IBMSVC2VolumeCreateParam();
			// autoExpand defaults to true when the key is absent; a present value must be a
			// Boolean.
			if (createParams.get("autoExpand") != null) {
				createVolume.setAutoexpand((Boolean) createParams.get("autoExpand"));
			} else {
				createVolume.setAutoexpand(true);
			}

			createVolume.setIogrp(ioGroupName);
			createVolume.setMdiskgrp(pool.getId());
			createVolume.setName(name);
			// Same fixed request settings as createIbmSvc2Volume: rsize "0%", unit "b", and the
			// size copied unchanged from the parameters.
			createVolume.setRsize("0%");
			createVolume.setSize(size);
			createVolume.setUnit("b");

			// The provider returns only the new id, so the volume is read back with
			// getVolumeWithIbmId to return its full current state.
			String newVolumeId = provider.createVolume(client, createVolume, isReplicationVol);
			IBMSVC2Volume volume = provider.getVolumeWithIbmId(client, newVolumeId);
			return new IbmSvc2StorageVolume(this, volume);
		} catch (StoragePoolGetException e) {
			throw new StorageVolumeCreateException(storage, server, e.getMessage(), e);
		} catch (XSBException e) {
			throw new StorageVolumeCreateException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageVolume updateVolume(String volumeId, Map<String, Object> updateParams)
			throws StorageConnectionException, StorageVolumeUpdateException, StorageVolumeNotFoundException {
		IbmSvc2StorageUtils.debugLog(logger, "updateVolume");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// Only the "size" key is used; any other update parameter is ignored.
			long size = (Long) updateParams.get("size");
			provider.resizeVolume(client, volumeId, size);
			// The volume is read again after the resize, so the returned object reflects the size
			// the provider now reports.
			IBMSVC2Volume volume = provider.getVolume(client, volumeId);
			return new IbmSvc2StorageVolume(this, volume);
		} catch (XSBException e) {
			throw new StorageVolumeUpdateException(storage, server, e.getMessage(), e);
		}

	}

	@Override
	public IbmSvc2StorageObject getParent() {
		return this.storage;
	}

	@Override
	public StorageVolume[] getVolumes() throws StorageConnectionException, StorageVolumeGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getVolumes");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();
		IBMSVC2Client client = storage.getClient();

		IbmSvc2StorageVolume[] ibmStorageVolumes = null;
		try {
			// A null result from the provider gives an empty array rather than null.
			IBMSVC2Volume[] volumes = storage.getProvider().getVolumes(client, 0);
			if (volumes == null)
				return new IbmSvc2StorageVolume[0];

			ibmStorageVolumes = new IbmSvc2StorageVolume[volumes.length];
			int index = 0;
			// Results keep the provider's order, one wrapper per volume.
			for (IBMSVC2Volume volume : volumes) {
				ibmStorageVolumes[index++] = new IbmSvc2StorageVolume(this, volume);
			}
		} catch (XSBException e) {
			throw new StorageVolumeGetException(storage, server, e.getMessage(), e);
		}
		return ibmStorageVolumes;
	}

	@Override
	public List<StorageVolume> getVirtualVolumes() {
		// No virtual volumes are tracked here; the result is always an empty list.
		return Collections.emptyList();
	}

	@Override
	public StorageVolume createVolume(String name, long size, String[] storagePoolIds, boolean isReplicationVol)
			throws StorageConnectionException, StorageVolumeCreateException, StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "createVolume");
		logger.warn("createVolume: no node id available");
		return createIbmSvc2Volume(name, size, storagePoolIds, isReplicationVol);
	}

	/**
	 * Shared create path for the overloads below; the pool lookup and name truncation run outside
	 * the try, so a StoragePoolGetException reaches the caller as it is instead of being wrapped.
	 */
	public IbmSvc2StorageVolume createIbmSvc2Volume(String name, long size, String[] storagePoolIds,
			String ioGroupName, String nodeId, boolean isReplicationVol) throws StorageConnectionException,
			StorageVolumeCreateException, StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "createIbmSvc2Volume");
		StoragePool pool = StoragePoolUtil.getPoolBySize(this.storage, this, size, storagePoolIds);

		// There is a limit to a how long the name can be limited to
		if (name.length() > MAX_NAME_LENGTH) {
			name = name.substring(0, MAX_NAME_LENGTH);
		}

		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// A null or empty I/O group name falls back to the first group with at least one node,
			// as in createVolume(Map); an explicit name is used without checking it.
			if (ioGroupName == null || ioGroupName.isEmpty()) {
				// choose the first with any node defined
				IBMSVC2IoGroup[] ioGroups = provider.getIoGroups(client);
				for (IBMSVC2IoGroup ioGroup : ioGroups) {
					Integer nodeCount = ioGroup.getNodeCount();
					if (nodeCount != null && nodeCount > 0) {
						ioGroupName = ioGroup.getName();
						break;
					}
				}
			}
			IBMSVC2VolumeCreateParam createVolume = new IBMSVC2VolumeCreateParam();
			// Unlike createVolume(Map), autoexpand is always true here and the replication flag
			// does not affect the choice of I/O group.
			createVolume.setAutoexpand(true);
			createVolume.setIogrp(ioGroupName);
			// The node id may be null, which is what the four-argument overload passes.
			createVolume.setNode(nodeId);
			createVolume.setMdiskgrp(pool.getId());
			createVolume.setName(name);
			createVolume.setRsize("0%");
			createVolume.setSize(size);
			createVolume.setUnit("b");

			String newVolumeId = provider.createVolume(client, createVolume, isReplicationVol);
			IBMSVC2Volume volume = provider.getVolumeWithIbmId(client, newVolumeId);
			return new IbmSvc2StorageVolume(this, volume);
		} catch (XSBException e) {
			throw new StorageVolumeCreateException(storage, server, e.getMessage(), e);
		}
	}

	public IbmSvc2StorageVolume createIbmSvc2Volume(String name, long size, String[] storagePoolIds,
			boolean isReplicationVol) throws StorageConnectionException, StorageVolumeCreateException,
			StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "createIbmSvc2Volume");
		// Delegates with no I/O group and no node, so the I/O group is chosen automatically and no
		// node is set.
		return createIbmSvc2Volume(name, size, storagePoolIds, null, null, isReplicationVol);
	}

	@Override
	public StorageLun[] getLuns(StorageLunGetParams storageLunsParams) throws StorageConnectionException,
			StorageLunGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getLuns");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// All host-to-volume mappings are read in one provider call; a null result gives an
			// empty array.
			IBMSVC2HostVolumeMap[] hostVolumeMaps = provider.getHostVolumeMaps(client, "");
			if (hostVolumeMaps == null)
				return new IbmSvc2StorageLun[0];

			// Filtering by volume id applies only when the params carry a non-empty id list; a
			// null params object means no filter and full volume lookups.
			boolean checkVolumeIds = false;
			if (storageLunsParams != null && storageLunsParams.getVolumeIds() != null
					&& storageLunsParams.getVolumeIds().size() > 0) {
				checkVolumeIds = true;
			}

			Map<String, IbmSvc2StorageLun> map = new HashMap<String, IbmSvc2StorageLun>();
			for (IBMSVC2HostVolumeMap hostVolumeMap : hostVolumeMaps) {
				IbmSvc2StorageVolume svcVolume = null;
				IbmSvc2StorageLun ibmSvc2StorageLun = null;
				if (checkVolumeIds
						&& !storageLunsParams.getVolumeIds().contains(hostVolumeMap.getVolumeUid().toLowerCase())) {
					logger.info("skipping volume " + hostVolumeMap.getVolumeUid() + " from storage lun search");
					continue;
				}

				// The same volume can be mapped to several hosts; once a LUN for a volume id is
				// stored, later mappings for it are skipped.
				if (!map.containsKey(hostVolumeMap.getVolumeId())) {
					// With isWithVolumes set, the LUN is built from the mapping's own UID, name
					// and id, and no volume is fetched.
					if (storageLunsParams != null && storageLunsParams.isWithVolumes()) {
						ibmSvc2StorageLun = new IbmSvc2StorageLun(server, hostVolumeMap.getVolumeUid(),
								hostVolumeMap.getVolumeName(), hostVolumeMap.getVolumeId());
					} else {
						IBMSVC2Volume ibmVolume = null;
						try {
							// Otherwise each volume is fetched on its own; a failed fetch or a
							// null volume skips only that mapping instead of failing the whole
							// call.
							ibmVolume = provider.getVolume(client, hostVolumeMap.getVolumeId());
						} catch (Exception e) {
							logger.info("Unable to get volume reason " + e);
							continue;
						}
						if (ibmVolume == null) {
							logger.info("Get luns , host volume mapping null .So skipping");
							continue;
						}

						svcVolume = new IbmSvc2StorageVolume(server, ibmVolume);
						ibmSvc2StorageLun = new IbmSvc2StorageLun(svcVolume);
					}

					map.put(ibmSvc2StorageLun.getId(), ibmSvc2StorageLun);
				}
			}

			// Order follows the HashMap, not the provider's mapping order.
			return map.values().toArray(new StorageLun[map.size()]);
		} catch (XSBException e) {
			logger.info("unable to get hostvolume map reason " + e);
			throw new StorageLunGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public Set<String> getSnapshotNamesByPrefix(String snapPrefix) {
		IbmSvc2StorageUtils.debugLog(logger, "getSnapshotNamesByPrefix");
		try {
			IbmSvc2Storage storage = this.getStorage();
			IBMSVC2Client client = storage.getClient();
			IBMSVC2Provider provider = storage.getProvider();
			IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
			// All snapshots are listed with an empty filter parameter, and prefix matching is done
			// here.
			IBMSVC2VolumeSnapshot[] snapshots = provider.getVolumeSnapshots(client, param, null);
			Set<String> snapNames = new HashSet<String>();
			for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
				// A null prefix keeps every snapshot name; with prefix "daily", names "daily_1"
				// and "daily_2" are kept and "weekly_1" is dropped.
				if (snapPrefix != null) {
					if (snapshot.getSnapshotName() != null && snapshot.getSnapshotName().startsWith(snapPrefix)) {
						snapNames.add(snapshot.getSnapshotName());
					}
				} else {
					snapNames.add(snapshot.getSnapshotName());
				}
			}
			return snapNames;
		} catch (Exception e) {
			return Collections.emptySet();
		}
	}

	@Override
	public StoragePool[] getStoragePools() throws StorageConnectionException, StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getStoragePools");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// One pool per mdisk group, in provider order.
			IBMSVC2MDiskGroup[] mDiskGroups = provider.getMDiskGroups(client);
			StoragePool[] pools = new StoragePool[mDiskGroups.length];

			for (int i = 0; i < mDiskGroups.length; ++i) {
				pools[i] = new IbmSvc2StoragePool(this, mDiskGroups[i]);
			}

			return pools;
		} catch (XSBException e) {
			throw new StoragePoolGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StoragePool getStoragePool(String storagePoolId) throws StorageConnectionException, StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getStoragePool");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// The pool id is passed to the provider as the mdisk group id.
			IBMSVC2MDiskGroup mDiskGroup = provider.getMDiskGroup(client, storagePoolId);
			return new IbmSvc2StoragePool(this, mDiskGroup);
		} catch (XSBException e) {
			throw new StoragePoolGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public GetHostResult getHost(ProtocolPriority priority, String[] fcInitiators, String[] iScsiInitiators,
			String serverGroupKey, String name) throws StorageConnectionException, StorageHostGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getHost");

		// A fresh InOutParam means the initiator-host map built during this call is not reused by
		// later calls.
		InOutParam mapInOut = new InOutParam();

		GetHostResult ghr = getHost(mapInOut, priority, fcInitiators, iScsiInitiators, serverGroupKey, name);

		return ghr;
	}

	@Override
	public GetHostResult getHost(InOutParam mapInOut, ProtocolPriority priority, String[] fcInitiators,
			String[] iScsiInitiators, String serverGroupKey, String name) throws StorageConnectionException,
			StorageHostGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getHost");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();
		boolean isIscsi = false;
		boolean isFc = false;
		HostInit hostInit = null;

		try {
			// The cache in mapInOut maps each storage key to that storage's initiator-to-host map,
			// so one InOutParam can be shared across calls for several storages.
			Map<String, Map<String, IBMSVC2Host>> hostCache = null;
			Map<String, IBMSVC2Host> map = null;
			String storageKey = storage.getKey();
			String storageName = null != storage.getName() ? storage.getName() : "";

			// look at the inout parameter for the cached host list
			if (null != mapInOut && null != mapInOut.getIBMSVCInOut()) {
				// The InOutParam value is cast without a check; it must hold a map of this shape,
				// as stored below.
				hostCache = (Map<String, Map<String, IBMSVC2Host>>) mapInOut.getIBMSVCInOut();
				logger.info("IBMSVC2 getHost(): Loaded cached Initiator Host Maps");
			}

			// look in the in out parameter for the cached host list
			if (null != hostCache && hostCache.containsKey(storageKey)) {
				logger.info("IBMSVC2 getHost(): Using cached Initiator Host Map for storage " + storageName);
				map = hostCache.get(storageKey);
			} else {
				logger.info("IBMSVC2 getHost(): Loading Initiator Host Map for storage " + storageName);
				// Cache miss: the full initiator map is built from the provider, and stored only
				// when the caller passed an InOutParam.
				map = IbmSvc2StorageLun.getInitiatorHostMap(provider, client);
				// save the host list to the cache
				if (null != mapInOut) {
					if (null == hostCache) {
						hostCache = new HashMap<>();
					}
					hostCache.put(storageKey, map);
					logger.info("IBMSVC2 getHost(): Caching Initiator Host Map for storage " + storageName);
					// The cache is written back so a newly created cache map becomes visible to
					// the caller through mapInOut.
					mapInOut.setIBMSVCInOut(hostCache);
				} else {
					logger.info("IBMSVC2 getHost(): Not caching Initiator Host Map for storage " + storageName
							+ " because mapInOut param not passed in.");
				}
				logger.info("IBMSVC2 getHost(): Loaded Initiator Host Map for storage " + storageName);
			}

			HostInit offlineHost = null;

			// FC priority tries FC initiators first, then iSCSI; the matched protocol sets isFc or
			// isIscsi.
			if (ProtocolPriority.FC == priority) {
				hostInit = getHost(map, fcInitiators);
				if (hostInit != null)
					isFc = true;
				else {
					hostInit = getHost(map, iScsiInitiators);
					if (hostInit != null)
						isIscsi = true;
				}
			} else if (ProtocolPriority.ISCSI == priority) {
				// Under iSCSI priority an offline iSCSI host is set aside so an FC match is
				// preferred; the offline host is used only when no FC host matches.
				hostInit = getHost(map, iScsiInitiators);
				if (hostInit != null) {
					if (hostInit.getHost().getStatus().equalsIgnoreCase("offline")) {
						offlineHost = hostInit;
						hostInit = null;
					} else {
						isIscsi = true;
					}
				}

				if (hostInit == null) {
					hostInit = getHost(map, fcInitiators);
					if (hostInit != null)
						isFc = true;
				}
			}

			// With no match and any priority, a host is created only when iSCSI initiators and a
			// name are both given; otherwise the call fails with StorageHostGetException.
			if (hostInit == null) {
				if (offlineHost != null) {
					hostInit = offlineHost;
				} else {
					if (iScsiInitiators == null || iScsiInitiators.length == 0) {
						throw new StorageHostGetException(storage, server, "No host found for FC initiators", null);
					} else if (name == null || name.isEmpty()) {
						throw new StorageHostGetException(storage, server, "No host found for initiators", null);
					} else {
						IBMSVC2HostCreateParam hostCreateParam = new IBMSVC2HostCreateParam();
						// The new host is created with force set, the first iSCSI initiator only,
						// and a name made valid by IbmSvc2StorageLun.getValidHostName.
						hostCreateParam.setForce(true);
						hostCreateParam.setIscsiname(iScsiInitiators[0]);
						hostCreateParam.setName(IbmSvc2StorageLun.getValidHostName(name));
						String hostId = provider.createHost(client, hostCreateParam);
						IBMSVC2Host host = provider.getHostWithIbmId(client, hostId);
						hostInit = new HostInit(new IbmSvc2StorageHost(this, host), hostCreateParam.getIscsiname());
						isIscsi = true;
						// The created host's ports are added to the current initiator map; that
						// map is the cached one only when mapInOut was given, so later calls
						// sharing mapInOut can find the host without a reload.
						if (null != mapInOut && host.getPorts() != null) {
							for (IBMSVC2Host.Port port : host.getPorts()) {
								if (port.getType() != null && port.getType().equals("iSCSI")) {
									map.put(port.getIscsiName(), host);
								}
								if (port.getType() != null && port.getType().equals("Fibre Channel")) {
									// key FC hosts by the colon-separated lower case WWPN
									String str = port.getWwpn().toLowerCase();
									String wwpn = "";
									// Pairs of characters are joined with colons:
									// "500507680C11ABCD" becomes "50:05:07:68:0c:11:ab:cd"; with
									// an odd length the last character is dropped, so "abc" gives
									// "ab".
									for (int i = 0; i + 1 < str.length(); i += 2) {
										if (!wwpn.isEmpty())
											wwpn += ":";
										wwpn += str.substring(i, i + 2);
									}
									map.put(wwpn, host);
								}
							}
						}
					}
				}
			}

			// A host was found, taken from the offline fallback or created by this point, since
			// every other path throws above.
			return new StorageGetHostResultImpl(hostInit.getHost(), hostInit.getInit(), isFc, isIscsi);
		} catch (XSBException e) {
			throw new StorageHostGetException(storage, server, e.getMessage(), e);
		}
	}

	/**
	 * Pairs a wrapped host with the initiator string that matched it, so the result can report
	 * which initiator was used.
	 */
	private static class HostInit {
		private IbmSvc2StorageHost host;
		private String init;

		public HostInit(IbmSvc2StorageHost host, String init) {
			this.host = host;
			this.init = init;
		}

		public IbmSvc2StorageHost getHost() {
			return host;
		}

		public String getInit() {
			return init;
		}
	}

	/**
	 * Returns the first initiator, in array order, that maps to a host, or null when the array is
	 * null or none match.
	 */
	private HostInit getHost(Map<String, IBMSVC2Host> map, String[] initiators) {
		if (initiators == null)
			return null;

		for (String initiator : initiators) {
			// Matching tries an exact key, then the lowercased initiator, then a case-insensitive
			// scan of all keys; "IQN.A" finds a host stored under "iqn.a" at the second step and
			// one under "Iqn.A" at the third.
			IBMSVC2Host host = map.get(initiator);
			if (host == null)
				host = map.get(initiator.toLowerCase());

			if (host == null) {
				Iterator<String> iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					String initiatorKey = iterator.next();
					if (initiator.equalsIgnoreCase(initiatorKey)) {
						host = map.get(initiatorKey);
						break;
					}
				}
			}
			if (host != null)
				return new HostInit(new IbmSvc2StorageHost(this, host), initiator);
		}

		return null;
	}

	/**
	 * Raw provider system info with no exception wrapping; getSystemInformation below returns an
	 * empty generic object instead.
	 */
	public IBMSVC2SystemInfo getSystemInfo() throws StorageConnectionException {
		IbmSvc2Storage storage = this.getStorage();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2SystemInfo systemInfo = storage.getProvider().getSystemInfo(client);

		return systemInfo;
	}

	/**
	 * Returns the provider's I/O groups unwrapped, in provider order.
	 */
	public IBMSVC2IoGroup[] getIoGroup() throws StorageConnectionException {
		IbmSvc2Storage storage = this.getStorage();
		IBMSVC2Client client = storage.getClient();
		return storage.getProvider().getIoGroups(client);
	}

	@Override
	public boolean isNfsServiceEnabled() throws StorageConnectionException {
		// Fixed capabilities: NFS is reported off and iSCSI on.
		return false;
	}

	@Override
	public boolean isIscsiServiceEnabled() throws StorageConnectionException {
		return true;
	}

	/**
	 * The name is passed to the provider's getVolumeWithIbmId lookup, and no provider exception is
	 * wrapped.
	 */
	public IbmSvc2StorageVolume getVolumeByName(String name) throws StorageConnectionException {
		IbmSvc2Storage storage = this.getStorage();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Volume volume = storage.getProvider().getVolumeWithIbmId(client, name);
		return new IbmSvc2StorageVolume(this, volume);
	}

	@Override
	public StorageConsistencyGroup createConsistencyGroup(String consistencyGroupName, String poolName)
			throws StorageConnectionException, StorageConsistencyGroupCreateException {
		IbmSvc2StorageUtils.debugLog(logger, "createConsistencyGroup");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		try {
			// The provider returns only the new group id, so the group is read back to build the
			// returned object; any exception, including runtime ones, becomes a create failure.
			String cgId = storage.getProvider().createEmulatedConsistGroup(client, consistencyGroupName);
			IBMSVC2EmulatedConsistGroup cg = storage.getProvider().getEmulatedConsistGroup(client, cgId);
			IbmSvc2StorageConsistencyGroup storageCG = new IbmSvc2StorageConsistencyGroup(this, cg);
			return storageCG;
		} catch (Exception e) {
			throw new StorageConsistencyGroupCreateException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageConsistencyGroup createReplicationConsistencyGroup(String consistencyGroupName,
			StorageServer targetServer) throws StorageConnectionException, StorageConsistencyGroupCreateException {
		logger.error("createReplicationConsistencyGroup not implemented");
		// Not provided: logs and throws XSBException, which is unchecked since it is not declared,
		// instead of a declared exception type.
		throw new XSBException("createReplicationConsistencyGroup not implemented");
	}

	@Override
	public StorageConsistencyGroup[] getConsistencyGroups(boolean getSnapshots) throws StorageConnectionException,
			StorageConsistencyGroupGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getConsistencyGroups");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();

		// A null group list from the provider gives an empty array; the getSnapshots flag does not
		// change the result.
		StorageConsistencyGroup[] storageCGs = new StorageConsistencyGroup[0];
		try {
			IBMSVC2EmulatedConsistGroup[] cGrps = storage.getProvider().getEmulatedConsistGroups(client);
			if (cGrps != null) {
				storageCGs = new StorageConsistencyGroup[cGrps.length];
				for (int index = 0; index < cGrps.length; ++index) {
					IbmSvc2StorageConsistencyGroup ibmCG = new IbmSvc2StorageConsistencyGroup(this, cGrps[index]);
					storageCGs[index] = ibmCG;
				}
			}
			return storageCGs;
		} catch (Exception e) {
			throw new StorageConsistencyGroupGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageConsistencyGroup[] getReplicationConsistencyGroups() throws StorageConnectionException,
			StorageConsistencyGroupGetException {
		logger.error("getReplicationConsistencyGroups not implemented");
		// Not provided; throws an unchecked XSBException like the other replication lookups.
		throw new XSBException("getReplicationConsistencyGroups not implemented");
	}

	@Override
	public StorageConsistencyGroup getConsistencyGroup(String groupId) throws StorageConnectionException,
			StorageConsistencyGroupGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getConsistencyGroup");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();

		try {
			// Any exception from the lookup or the wrapping becomes
			// StorageConsistencyGroupGetException.
			IBMSVC2EmulatedConsistGroup cg = storage.getProvider().getEmulatedConsistGroup(client, groupId);
			IbmSvc2StorageConsistencyGroup ibmcg = new IbmSvc2StorageConsistencyGroup(this, cg);
			return ibmcg;
		} catch (Exception e) {
			throw new StorageConsistencyGroupGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageConsistencyGroup getReplicationConsistencyGroup(String groupId) throws StorageConnectionException,
			StorageConsistencyGroupGetException {
		logger.error("getReplicationConsistencyGroup not implemented");
		throw new XSBException("getReplicationConsistencyGroup not implemented");
	}

	@Override
	public StorageCatalogServer getCatalogObject() {
		IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");
		return StorageCatalogUtil.getServerCatalogObject(this, null, this.getStorage());
	}

	/**
	 * Fixed capability answers: no replication of volumes, consistency groups or snapshots to
	 * another server.
	 */
	@Override
	public boolean supportsReplication() {
		return false;
	}

	@Override
	public boolean supportsVolumeReplication() {
		return false;
	}

	@Override
	public boolean supportsConsistencyGroupReplication() {
		return false;
	}

	@Override
	public boolean supportsNewSnapshotReplication() {
		return false;
	}

	@Override
	public boolean supportsExistingSnapshotReplication() {
		return false;
	}

	@Override
	public StorageConsistencyGroup getConsistencyGroupByName(String groupName) throws StorageConnectionException,
			StorageConsistencyGroupGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getConsistencyGroupByName");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();

		try {
			// Lookup by name is done by the provider; any failure, including not found, is
			// reported as a get failure.
			IBMSVC2EmulatedConsistGroup cg = storage.getProvider().getEmulatedConsistGroupByName(client, groupName);
			IbmSvc2StorageConsistencyGroup ibmcg = new IbmSvc2StorageConsistencyGroup(this, cg);
			return ibmcg;
		} catch (Exception e) {
			throw new StorageConsistencyGroupGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageConsistencyGroup getReplicationConsistencyGroupByName(String groupName)
			throws StorageConnectionException, StorageConsistencyGroupGetException {
		logger.error("getReplicationConsistencyGroupByName not implemented");
		throw new XSBException("getReplicationConsistencyGroupByName not implemented");
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean supportsReplicationToItself() {
		// Reported true even though the replication flags above are false.
		return true;
	}

	@Override
	public boolean supportsDeleteFromSnapshotGroup() {
		return true;
	}

	@Override
	public StorageReplicationGroup getStorageReplicationGroup(String replicationId, StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException {
		// Not provided; always throws StorageReplicationGetException.
		throw new StorageReplicationGetException(storage, this.getServer(), "Not implement", null);
	}

	@Override
	public StorageHost createHost(Map<String, Object> createParams) throws StorageConnectionException,
			StorageHostCreateException {
		IbmSvc2StorageUtils.debugLog(logger, "createHost");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			IBMSVC2HostCreateParam createHost = new IBMSVC2HostCreateParam();
			// Each host field comes from a same-named key and is null when the key is absent;
			// values must already be Strings.
			createHost.setName((String) createParams.get("name"));
			createHost.setSaswwpn((String) createParams.get("saswwpn"));
			createHost.setFcwwpn((String) createParams.get("fcwwpn"));
			createHost.setIscsiname((String) createParams.get("iscsiname"));
			createHost.setIogrp((String) createParams.get("iogrp"));
			createHost.setMask((String) createParams.get("mask"));
			createHost.setType((String) createParams.get("type"));

			// force defaults to false here, whereas the host created inside getHost always uses
			// force.
			if (createParams.get("force") != null) {
				createHost.setForce((Boolean) createParams.get("force"));
			} else {
				createHost.setForce(false);
			}

			// The host is read back by the id the provider returns, so the result reflects what
			// the provider stored.
			String newHostId = provider.createHost(client, createHost);
			IBMSVC2Host host = provider.getHostWithIbmId(client, newHostId);
			return new IbmSvc2StorageHost(this, host);
		} catch (XSBException e) {
			throw new StorageHostCreateException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageHost updateHost(String hostId, Map<String, Object> updateParams) throws StorageConnectionException,
			StorageHostUpdateException, StorageHostNotFoundException {
		// Host updates are not provided and always fail with StorageHostUpdateException.
		throw new StorageHostUpdateException(this.getStorage(), this.getServer(), "Not implemented", null);
	}

	@Override
	public StorageHost getHost(String hostId) throws StorageConnectionException, StorageHostGetException,
			StorageHostNotFoundException {
		IbmSvc2StorageUtils.debugLog(logger, "getHost");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			IBMSVC2Host host = provider.getHost(client, hostId);
			return new IbmSvc2StorageHost(this, host);
		} catch (XSBException e) {
			String error = Error.getErrorCode(e);
			// Same not-found mapping as getVolume: two provider error codes or an invalid id mean
			// the host is missing.
			if (error.equals("CMMVC5753E") || error.equals("CMMVC5754E") || e instanceof IBMSVC2InvalidIdException) {
				throw new StorageHostNotFoundException(storage, server, e.getMessage(), e);
			}

			throw new StorageHostGetException(storage, server, e.getMessage(), e);
		}

	}

	@Override
	public StorageHost[] getHosts() throws StorageConnectionException, StorageHostGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getHosts");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();
		IBMSVC2Client client = storage.getClient();

		IbmSvc2StorageHost[] ibmStorageHosts = null;
		try {
			IBMSVC2Host[] hosts = storage.getProvider().getHosts(client);
			// A null provider result gives an empty array; otherwise one wrapper per host in
			// provider order.
			if (hosts == null)
				return new IbmSvc2StorageHost[0];

			ibmStorageHosts = new IbmSvc2StorageHost[hosts.length];
			int index = 0;
			for (IBMSVC2Host host : hosts) {
				ibmStorageHosts[index++] = new IbmSvc2StorageHost(this, host);
			}
		} catch (XSBException e) {
			throw new StorageHostGetException(storage, server, e.getMessage(), e);
		}
		return ibmStorageHosts;
	}

	@Override
	public StorageMirror createMirror(Map<String, Object> createParams) throws StorageConnectionException,
			StorageMirrorCreateException {
		logger.error("createMirror not implemented");
		// Mirrors are not provided; each mirror method logs and throws an unchecked XSBException.
		throw new XSBException("createMirror not implemented");
	}

	@Override
	public StorageMirror getMirror(String mirrorId) throws StorageConnectionException, StorageMirrorGetException,
			StorageMirrorNotFoundException {
		logger.error("getMirror not implemented");
		throw new XSBException("getMirror not implemented");
	}

	@Override
	public StorageMirror[] getMirrors() throws StorageConnectionException, StorageMirrorGetException {
		logger.error("getMirrors not implemented");
		throw new XSBException("getMirrors not implemented");
	}

	public StorageVolume createVolume(String name, StorageVolume srcVolume, String[] storagePoolIds,
			boolean isReplicationVol) throws StorageConnectionException, StorageVolumeCreateException,
			StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "createVolume");
		// An IbmSvc2StorageVolume source gives its I/O group and node id, so the new volume is
		// created on the same I/O group and node with the source's size.
		if (srcVolume != null && srcVolume instanceof IbmSvc2StorageVolume) {
			String ioGroupName = ((IbmSvc2StorageVolume) srcVolume).getIbmVolume().getIoGroupName();

			IbmSvc2Storage storage = this.getStorage();

			IBMSVC2Client client = storage.getClient();
			IBMSVC2Provider provider = storage.getProvider();

			return createIbmSvc2Volume(name, srcVolume.getSize(), storagePoolIds, ioGroupName,
					provider.getVolumeNodeId(client, ((IbmSvc2StorageVolume) srcVolume).getIbmVolume()),
					isReplicationVol);
		}
		// Other volume types give only their size, and the I/O group is chosen automatically with
		// no node.
		logger.warn("createVolume: no node id available");
		return createIbmSvc2Volume(name, srcVolume.getSize(), storagePoolIds, isReplicationVol);
	}

	public StorageVolume createVolume(String name, long size, Long sizeBlocks, String[] storagePoolIds,
			boolean isReplicationVol) throws StorageConnectionException, StorageVolumeCreateException,
			StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "createVolume");
		logger.warn("createVolume: no node id available");
		// Only the byte size is used; the volume goes through the automatic I/O group path.
		return createIbmSvc2Volume(name, size, storagePoolIds, isReplicationVol);
	}

	/**
	 * Fixed capability answers for consistency and volume groups; no group is reported as
	 * incremental.
	 */
	public boolean supportsPersistentConsistencyGroup() {
		return false;
	}

	@Override
	public boolean supportsVolumeGroup() {
		return true;
	}

	@Override
	public boolean supportsSingleConsistencyGroupPerController() {
		return true;
	}

	@Override
	public boolean checkIsIncrementalConsistencyGroup(String storageCgId) {
		return false;
	}

	@Override
	public StorageReplicationVolume[] getReplicationVolumes(StorageSession session) throws StorageConnectionException,
			StorageReplicationGetException {
		logger.error("getReplicationVolumes not implemented");
		// Not provided; throws an unchecked XSBException, while getReplicationGroups below throws
		// the declared exception.
		throw new XSBException("getReplicationVolumes not implemented");
	}

	@Override
	public StorageReplicationGroup[] getReplicationGroups(StorageSession session) throws StorageConnectionException,
			StorageReplicationGetException {
		throw new StorageReplicationGetException(this.getStorage(), this.getServer(), "Not implemented", null);
	}

	@Override
	public StorageNfsExport[] getNfsExports() throws StorageNfsExportGetException {
		// NFS exports and CIFS shares are not provided; the exception names the storage type and
		// the calling method.
		throw new StorageNotSupportedException(getStorageType(), "StorageServer",
				StorageNotSupportedException.getCallerMethodName());
	}

	@Override
	public StorageCifsShare[] getCifsShares() throws StorageCifsShareGetException {
		throw new StorageNotSupportedException(getStorageType(), "StorageServer",
				StorageNotSupportedException.getCallerMethodName());
	}

	@Override
	public void condenseIncFlashCopies(Set<String> snapPrefixes, Set<String> parsedVolumeIds, String lastStartTime)
			throws StorageConnectionException {
		logger.error("condenseIncFlashCopies not implemented");
		// Not provided; throws an unchecked XSBException without touching any snapshot.
		throw new XSBException("condenseIncFlashCopies not implemented");
	}

	@Override
	public String formatObjectName(StorageObjectType type, String name) {
		// Names are returned unchanged for every object type.
		return name;
	}

	@Override
	public StorageSystemInfo getSystemInformation() throws StorageConnectionException {
		// Returns a new, empty StorageSystemInfo without contacting the provider.
		return new StorageSystemInfo();
	}

	@Override
	public boolean matchVasaUuid(String vasaUuid) {
		// No VASA UUID ever matches this server.
		return false;
	}

	@Override
	public StorageVolumeGroup[] getStorageVolumeGroups() throws StorageConnectionException,
			StorageVolumeGroupGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getStorageVolumeGroups");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			IBMSVC2VolumeGroup[] volumeGroups = provider.getVolumeGroups(client);
			// One volume group wrapper per provider group, in provider order.
			StorageVolumeGroup[] svgs = new StorageVolumeGroup[volumeGroups.length];

			for (int i = 0; i < volumeGroups.length; ++i) {
				svgs[i] = new IbmSvc2StorageVolumeGroup(this, volumeGroups[i]);
			}

			return svgs;
		} catch (XSBException e) {
			throw new StorageVolumeGroupGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageVolumeGroup getStorageVolumeGroup(String storageVolumeGroupId) throws StorageConnectionException,
			StorageVolumeGroupGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getStorageVolumeGroup");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// A provider failure, including a missing id, is reported as
			// StorageVolumeGroupGetException with no separate not-found case.
			IBMSVC2VolumeGroup volumeGroup = provider.getVolumeGroup(client, storageVolumeGroupId);
			StorageVolumeGroup svg = new IbmSvc2StorageVolumeGroup(this, volumeGroup);
			return svg;
		} catch (XSBException e) {
			throw new StorageVolumeGroupGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StoragePool[] getSafeguardedStoragePools(String parentPoolId) throws StorageConnectionException,
			StoragePoolGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getSafeguardedStoragePools");
		IbmSvc2Storage storage = this.getStorage();
		IbmSvc2StorageServer server = this.getServer();

		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// All mdisk groups are listed and filtered here instead of asking the provider for a
			// parent's children.
			IBMSVC2MDiskGroup[] mDiskGroups = provider.getMDiskGroups(client);

			// keep only the child pools of the given parent whose owner type is "safeguarded_copy"
			List<IBMSVC2MDiskGroup> safeguardedPools = new ArrayList<>();
			for (IBMSVC2MDiskGroup group : mDiskGroups) {
				if (parentPoolId.equals(group.getParentMdiskGrpId())
						&& "safeguarded_copy".equals(group.getOwnerType())) {
					safeguardedPools.add(group);
				}
			}
			// The array is sized to the matches, so no matching child pools gives an empty array,
			// and matches keep the provider's order.
			StoragePool[] pools = new StoragePool[safeguardedPools.size()];

			int index = 0;
			for (IBMSVC2MDiskGroup mdg : safeguardedPools) {
				pools[index++] = new IbmSvc2StoragePool(this, mdg);
			}

			return pools;
		} catch (XSBException e) {
			throw new StoragePoolGetException(storage, server, e.getMessage(), e);
		}
	}

}
