/*
 * Wraps one volume of a virtualized storage system behind the generic StorageVolume interface,
 * turning each supported operation into calls on IBMSVC2Provider. Each operation gets the storage,
 * server, client and provider through the inherited getStorage and getServer, calls the provider,
 * and rethrows XSBException as the matching checked storage exception, in some methods chosen by
 * the device error code read with Error.getErrorCode. The cached volume record is shared state:
 * resize, getMdiskGroupId, getVolumeGroupId and getVolumeGroupName can replace it with a fresh
 * copy from the provider. Snapshot ids are dotted strings of four fields whose third field is the
 * numeric device id; volume group ids have one or two fields. Many interface operations that this
 * back end does not offer throw at once.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import static com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils.debugLog;
import static com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils.getLongTime;

import com.catalogic.ecx.serviceprovider.common.storage.SafeguardParams;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageFileRestoreStatus;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageParams;
import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.StorageReplication;
import com.catalogic.ecx.serviceprovider.common.storage.StorageReplicationVolume;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSession;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSplitTask;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolumeMounter;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolumeRestore;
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
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageVolumeType;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageVolumeUtil;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2CondenseReq;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotAddParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotChangeParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeHostMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.service.authentication.AuthService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance is bound to one server and one volume record for its whole life; the volume record
 * may be swapped for a fresher copy, but the server never changes.
 */
public class IbmSvc2StorageVolume extends IbmSvc2StorageObject implements StorageVolume {

	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageVolume.class.getSimpleName());

	/**
	 * Owning server, returned by getParent and used for the storage server key and name.
	 */
	private IbmSvc2StorageServer server;
	/**
	 * Cached device record for this volume; methods that find it incomplete replace it with a full
	 * record fetched by primary key.
	 */
	private IBMSVC2Volume volume;
	private IBMSVC2Volume originalVolume;
	/**
	 * Upper bound on object name length that getMaxNameLength reports.
	 */
	private static final int MAX_NAME_LENGTH = 63;
	/**
	 * Marker the device can report in place of a single pool id; getMdiskGroupId then reads the id
	 * from the first volume copy.
	 */
	private static final String MANY = "many";
	private static final long MAX_STOPPING_TIME = 3600 * 1000L;
	private static final long STOPPING_SLEEP = 2000L;
	private static String VENDOR = "IBM";

	public IbmSvc2StorageVolume(IbmSvc2StorageServer server, IBMSVC2Volume volume) {
		// Builds the object key from the server key and the volume primary key joined by a colon,
		// so server key "s1" and primary key "17" give "s1:17"; the primary key and the volume
		// name go to the superclass as well.
		super(server.getKey() + ":" + volume.getPrimaryKey(), volume.getPrimaryKey(), volume.getName());
		this.server = server;
		this.volume = volume;
	}

	public IBMSVC2Volume getOriginalVolume() {
		return originalVolume;
	}

	@Override
	public String getStorageVolumeType() {
		return StorageVolumeType.IBMSVC2;
	}

	public String getStorageServerKey() {
		return this.server.getKey();
	}

	public String getStorageName() {
		return this.server.getName();
	}

	@Override
	public int getMaxNameLength() {
		return MAX_NAME_LENGTH;
	}

	@Override
	public long getSize() {
		if (volume == null) {
			throw new XSBException("volume is null in IbmSvc2StorageVolume object");
		}
		// A record with no capacity reports 0 rather than failing.
		return volume.getCapacity() == null ? 0l : volume.getCapacity();
	}

	@Override
	public long getUsedSize() {
		if (volume == null) {
			throw new XSBException("volume is null in IbmSvc2StorageVolume object");
		}
		// Used size comes from copy 0 only, and a missing value is reported as 0.
		return volume.getCopy0UsedCapacity() == null ? 0 : volume.getCopy0UsedCapacity();
	}

	@Override
	public long resize(long newSize) throws StorageConnectionException, StorageVolumeResizeException {
		debugLog(logger, "resize");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			// The provider returns the resulting size, which is also this method's return value.
			long size = provider.resizeVolume(client, volume.getPrimaryKey(), newSize);
			// Refetches the record by device volume id so that getSize reflects the new capacity;
			// a failure here is wrapped as a resize failure even though the resize has already
			// been done.
			volume = provider.getVolumeWithIbmId(client, volume.getIbmSvc2VolumeId());
			return size;

		} catch (XSBException e) {
			throw new StorageVolumeResizeException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public boolean isThinProvisioned() {
		return false;
	}

	@Override
	public String getServerGroupKey() {
		// The server group key is the I/O group name from the cached record.
		return volume.getIoGroupName();
	}

	@Override
	public StorageSnapshot getSnapshot(String snapshotId)
			throws StorageConnectionException, StorageSnaspshotGetException, StorageSnapshotNotFoundException {
		debugLog(logger, "getSnapshot");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
			// The device is queried by the numeric third field only, for example "a.b.105.c"
			// queries snapshot "105"; an id without four fields or with a non-numeric third field
			// throws IBMSVC2InvalidIdException.
			param.setSnapshotid(parseSnapshotId(snapshotId));
			IBMSVC2VolumeSnapshot[] snapshots = provider.getVolumeSnapshots(client, param, null);

			// An empty or null listing is raised inside the try so that the catch below translates
			// it.
			if (snapshots == null || snapshots.length == 0) {
				throw new XSBException("Failed to get volume snapshots with snapshotId " + snapshotId);
			}

			// The listing is narrowed by comparing the full dotted id with each snapshot's primary
			// key, and only an exact match is wrapped and returned.
			for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
				if (snapshotId.equals(snapshot.getPrimaryKey())) {
					IbmSvc2StorageSnapshot ibmSnapshot = new IbmSvc2StorageSnapshot(this, snapshot, volume);
					return ibmSnapshot;
				}
			}

			throw new XSBException("Volume snapshot " + snapshotId + " does not exist.");

		} catch (XSBException e) {
			// Three specific device error codes become StorageSnapshotNotFoundException; every
			// other XSBException, including the ones thrown above, becomes
			// StorageSnaspshotGetException.
			String error = Error.getErrorCode(e);

			if (error.equals("CMMVC5804E") || error.equals("CMMVC5753E") || error.equals("CMMVC5754E")) {
				throw new StorageSnapshotNotFoundException(storage, server, e.getMessage(), e);
			}

			throw new StorageSnaspshotGetException(storage, server, e.getMessage(), e);
		}
	}

	/**
	 * Splits on dots with limit -1 so trailing empty fields are kept: "1.2.3." has four fields and
	 * passes the count check, while "1.2.3" has three and is rejected.
	 */
	private String parseSnapshotId(String id) {
		String[] fields = id.split("\\.", -1);
		if (fields.length != 4) {
			throw new IBMSVC2InvalidIdException(id + " is not a valid VolumeUniqueId");
		}

		// Only the third field is returned, after checkNumberId has confirmed it is all digits.
		String snapShotId = fields[2];

		checkNumberId(snapShotId);

		return snapShotId;
	}

	/**
	 * Accepts a bare numeric id or a two-field id and returns the numeric part: "12" gives "12",
	 * "g.12" gives "12", and "a.b.12" or "g.12." (second field empty) is rejected.
	 */
	private String parseVolumeId(String id) {
		String[] fields = id.split("\\.", -1);
		if (fields.length == 1) {
			checkNumberId(fields[0]);
			
			return fields[0];
			
		} else if (fields.length == 2) {
			
			String volumeId = fields[1];
			
			checkNumberId(volumeId);

			return volumeId;
		}
		
		throw new IBMSVC2InvalidIdException(id + " is not a valid VolumeUniqueId");
	}

	/**
	 * Rejects an empty string on its own because the pattern ^[0-9]*$ also matches the empty
	 * string; any other character outside the ASCII digits, such as a sign or a space, is rejected
	 * by the pattern.
	 */
	private void checkNumberId(String id) {
		if (id.isEmpty()) {
			throw new IBMSVC2InvalidIdException("Invalid id: empty string is not a valid object id.");
		}else if (!id.matches("^[0-9]*$")) {
			throw new IBMSVC2InvalidIdException("Invalid id: " + id + " is not a valid object id.");
		}
	}

	@Override
	public StorageSnapshot getParentSnapshot() throws StorageConnectionException, StorageSnaspshotGetException {
		logger.error("getParentSnapshot not implemented");
		throw new XSBException("getParentSnapshot not implemented");
	}

	@Override
	public StorageVolume clone(StorageSnapshot snapshot, String name, String[] serverGroups, boolean isPermanent,
			boolean isInstantSplit, boolean stretchVolume) throws StorageConnectionException, StorageVolumeCloneException,
			StorageVolumeExistsException, StorageVolumeGetException, StorageVolumeNotFoundException,
			StorageSnaspshotGetException, StorageSnapshotNotFoundException {
		// Always throws StorageVolumeCloneException with "Not supported" and makes no provider
		// call.
		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		throw new StorageVolumeCloneException(storage, server, "Not supported", null);
	}

	@Override
	public StorageVolume[] cloneSnapshot(StorageSnapshot snapshot, String name, String[] serverGroups,
			boolean isPermanent, boolean isInstantSplit, boolean stretchVolume) throws StorageConnectionException,
			StorageVolumeCloneException, StorageVolumeExistsException, StorageVolumeGetException,
			StorageVolumeNotFoundException, StorageSnaspshotGetException, StorageSnapshotNotFoundException {

		debugLog(logger, "clone: " + volume.getPrimaryKey());

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();
		List<StorageVolume> volumeClonesList = new ArrayList<StorageVolume>();

		// An instant split is refused before the try, so no provider call is made and this
		// exception is not remapped by the catch below.
		if (isInstantSplit) {
			throw new StorageVolumeCloneException(storage, server, "Not supported", null);
		}

		try {
			// The snapshot must be an IbmSvc2StorageSnapshot; any other implementation raises
			// ClassCastException, which the XSBException handler does not catch.
			IBMSVC2Volume source = ((IbmSvc2StorageSnapshot) snapshot).getVolume();
			logger.info("clone source volume: " + source.getName() + " id: " + source.getId() + " IbmSvc2VolumeId: "
					+ source.getIbmSvc2VolumeId());
			// Fetches the volume the snapshot was taken from, using the volume id stored on the
			// device snapshot, and logs its name and ids.
			IBMSVC2Volume original = provider.getVolumeWithIbmId(client,
					((IbmSvc2StorageSnapshot) snapshot).getSnapshot().getVolumeId());
			logger.info("original: " + original.getName() + " id: " + original.getId() + " IbmSv2VolumeId: "
					+ original.getIbmSvc2VolumeId());
			// Creates the clones as a new volume group built from the snapshot and returns the
			// device records of its volumes.
			IBMSVC2Volume[] cloneVolumes = createCloneVolumeGroupFromSnapshot(provider, client, source, null, name,
					serverGroups, isPermanent, true, null, false, original, stretchVolume, null, snapshot);
			// Each clone volume gets its own wrapper on the same server as this volume.
			for (IBMSVC2Volume clone : cloneVolumes) {
				volumeClonesList.add(new IbmSvc2StorageVolume(server, clone));
			}
			return volumeClonesList.toArray(new StorageVolume[volumeClonesList.size()]);

		} catch (XSBException e) {

			// Maps specific device error codes onto the interface exceptions: volume not found,
			// snapshot not found, name already in use (two codes), snapshot read failure, and
			// anything else as a clone failure.
			String error = Error.getErrorCode(e);

			if (error.equals("CMMVC6304E")) {
				throw new StorageVolumeNotFoundException(storage, server, e.getMessage(), e);
			} else if (error.equals("CMMVC6305E")) {
				throw new StorageSnapshotNotFoundException(storage, server, e.getMessage(), e);
			} else if (error.equals("CMMVC6035E") || error.equals("CMMVC6466E")) {
				throw new StorageVolumeExistsException(storage, server, e.getMessage(), e);
			} else if (error.equals("CMMVC6288E")) {
				throw new StorageSnaspshotGetException(storage, server, e.getMessage(), e);
			} else {
				throw new StorageVolumeCloneException(storage, server, e.getMessage(), e);
			}
		}
	}

	/**
	 * Creates a clone-type volume group from the numeric part of the snapshot id and lists the
	 * volumes of the new group; returns null when the provider gives back no group id.
	 */
	private IBMSVC2Volume[] createCloneVolumeGroupFromSnapshot(IBMSVC2Provider provider,
			IBMSVC2Client client, IBMSVC2Volume source, Object unusedObject,
			String name, String[] serverGroups, boolean isPermanent, boolean unusedFlag,
			Object unusedObject1, boolean unusedFlag1, IBMSVC2Volume original, boolean stretchVolume, Object unusedObject2,
			StorageSnapshot snapshot) {
		IBMSVC2Volume[] volumeClones = null;
		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();

		try {
			IBMSVC2VolumeGroupCreateParam createParam = new IBMSVC2VolumeGroupCreateParam();
			// parseSnapshotId reduces the dotted snapshot id to its numeric third field, which is
			// the form the group create call is given.
			createParam.setFromsnapshotid(parseSnapshotId(snapshot.getId()));
			createParam.setType("clone");
			createParam.setName(name);

			// The provider returns the id of the new group, which is then used to list its member
			// volumes.
			String volumeGroupId = provider.createVolumeGroup(client, createParam);
			if (volumeGroupId != null) {
				volumeClones = provider.getVolumesByVolumeGroupId(client, volumeGroupId,0);
				
				// Clones that already carry a group id get it overwritten with the id from the
				// create call; clones with a null group id keep null.
				for (IBMSVC2Volume clone : volumeClones) {
					if (clone.getVolumeGroupId() != null) {
						clone.setVolumeGroupId(volumeGroupId);
					}
				}
			}

		} catch (XSBException e) {
			throw new StorageVolumeCloneException(storage, server, e.getMessage(), e);
		}
		return volumeClones;
	}

	/**
	 * Force-deletes a volume by id; static so it can be called with any provider and client, and
	 * failures surface as the provider's exceptions.
	 */
	public static void destroy(IBMSVC2Provider provider, IBMSVC2Client client, String id) {

		debugLog(logger, "destroy");

		IBMSVC2VolumeDeleteParam param = new IBMSVC2VolumeDeleteParam();
		param.setForce(Boolean.TRUE);

		provider.deleteVolume(client, id, param);

	}

	/**
	 * Deletes a volume group by id and logs the text the provider returns.
	 */
	public static void destroyVolumeGroup(IBMSVC2Provider provider, IBMSVC2Client client, String id) {

		debugLog(logger, "destroy volume group");

		String result = provider.deleteVolumeGroup(client, id);
		logger.info(result);

	}

	public static void doesActiveReplicationOnVolumeExists(IBMSVC2Provider provider, IBMSVC2Client client,
			IBMSVC2Volume volume) {
		logger.error("doesActiveReplicationOnVolumeExists not implemented");
	}

	/**
	 * Deletes this volume, then deletes its volume group when no volumes remain in it; the group
	 * is checked only after the volume is gone, so removing the last member also removes the
	 * group.
	 */
	@Override
	public void destroy() throws StorageConnectionException, StorageVolumeDestroyException {

		debugLog(logger, "destroy");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			destroy(provider, client, getId());

			// getVolumeGroupId may fetch the record from the provider when the cached copy has
			// neither a group id nor copies.
			String volumeGroupId = getVolumeGroupId();
			if (volumeGroupId != null) {
				// The group id is reduced to its numeric field by parseVolumeId before the listing
				// and before the group delete.
				IBMSVC2Volume[] volumes = provider.getVolumesByVolumeGroupId(client, parseVolumeId(volumeGroupId),0);
				if (volumes.length == 0) {
					destroyVolumeGroup(provider, client, parseVolumeId(volumeGroupId));
				}
			}

		} catch (XSBException e) {
			throw new StorageVolumeDestroyException(storage, server, e.getMessage(), e);
		}
	}

	/**
	 * Unmaps this volume from every host. Standalone host mappings are deleted as the maps are
	 * scanned; cluster mappings are removed afterwards, one call per cluster, with a fallback to
	 * deleting that cluster's host maps one by one. Failed single deletes are only logged, so the
	 * method continues; only an XSBException from the listing or a host lookup escapes, as
	 * StorageLunUnmapException.
	 */
	@Override
	public void removeClientAcess() throws StorageConnectionException, StorageLunUnmapException, StorageVolumeUnmountException {
		debugLog(logger, "removeClientAcess");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();
		// Primary keys of standalone maps already deleted, so a map listed twice is deleted only
		// once.
		Set<String> mapPkSet = new HashSet<String>();
		// Cluster name mapped to the primary keys of its hosts' maps; read only by the fallback
		// when removing the whole cluster mapping fails.
		Map<String, List<String>> clusterAndHost= new HashMap<String, List<String>>();


		try {
			logger.info("Removing host access for the volume " + getName() + " id:: " + getId());
			IBMSVC2HostVolumeMap[] maps = provider.getVolumeHostMaps(client, getId());
			// One parameter object naming this volume is reused for every host map delete,
			// including those in the fallback.
			IBMSVC2VolumeHostMapParam param = new IBMSVC2VolumeHostMapParam();
			param.setVolume(getId());
			// A volume with no host maps is left as is and the method returns normally.
			if (maps == null || maps.length == 0) {
				logger.info("No elements in host volume map ");
		         return;			
			} 
		   // Distinct cluster names seen, so each cluster's mapping is removed only once even when
		   // several of its hosts map the volume.
		   Set<String> hostClusterNameSet = new HashSet<String>();
		   for(IBMSVC2HostVolumeMap map: maps) {
			  if (map == null) {
				  logger.info(" Map found null skipping");
				  continue;
			  }
			  logger.info("Host map name ::: " + map.getHost());
			  logger.info("Map name ::" + map.getName() + " Map Pk :::" + map.getPrimaryKey() + "Map I/O group ::" + map.getIoGroupName());
			  logger.info("Map Io group Id ::: " + map.getIoGroupId());
			  // The host is looked up by the map's name and is only used to decide whether it
			  // belongs to a host cluster.
			  IBMSVC2Host host = provider.getHostWithIbmId(client, map.getName());
			  // Maps of clustered hosts are not deleted here; they are only recorded for the loop
			  // over clusters below.
			  if(host.getHostClusterName() != null && !host.getHostClusterName().isEmpty()){
				   logger.info("Host cluster found: " + host.getHostClusterName() + "(" + host.getHostClusterId() + ")");
			       String clusterName = host.getHostClusterName();
			       if(clusterAndHost.containsKey(clusterName)) {
			    	   clusterAndHost.get(clusterName).add(map.getPrimaryKey());	   
			       }else {
			    	 List<String> hosts = new ArrayList<String>();
			    	  hosts.add(map.getPrimaryKey());
			    	  clusterAndHost.put(clusterName, hosts);
			       }
			     	hostClusterNameSet.add(host.getHostClusterName());
			     }else if(map.getPrimaryKey()==null) {
					logger.info("Skipping map as primary key is null");
						}else if (mapPkSet.contains(map.getPrimaryKey())){
							logger.info("Host map access is already removed ");
						}else {
				   mapPkSet.add(map.getPrimaryKey());
			       // A failed delete is logged and swallowed so the remaining maps are still
			       // processed.
			       try {
			             provider.deleteVolumeHostMap(client, map.getPrimaryKey(), param);
			        } catch (Exception e) {
			   			logger.info("Unable to delete host mapping reason ::" + e);
					}
               }
		   }
		   // Removes the volume from each recorded cluster by volume name, passing null as the
		   // last argument.
		   for (String hostClusterName : hostClusterNameSet) {
			   try {
				   logger.info("Remove volume "+volume.getName()+" from host cluster "+hostClusterName);
				   provider.rmVolumeHostClusterMap(client, hostClusterName, volume.getName(),null);
			    } catch (Exception e) {
			 			logger.info("Unable to remove host cluster mapping reason ::" + e);
						LogUtil.jobLogWarn(logger, "Unable to remove host cluster mapping reason ::" + e);
						logger.info("Checking and trying to remove it from host");
						// When the cluster call fails, each map recorded for that cluster is
						// deleted by primary key; each delete is tried on its own and a failure is
						// only logged.
						List<String> hostPrimaryKey =clusterAndHost.get(hostClusterName);
						for(String primaryKey: hostPrimaryKey) {
				            try {
				            	LogUtil.jobLog(logger, "Removing Host mapping: Trying to remove the volume "+volume.getName()+" from host");
				        		provider.deleteVolumeHostMap(client, primaryKey, param);
				        		LogUtil.jobLog(logger, "Removing Host mapping: Completed");
				        		
						     } catch (Exception e1) {
						   			logger.info("Unable to remove host mapping reason ::" + e1);
								}
			                  }
			              }
		   }
       }catch(XSBException e) {
			// Only XSBException thrown outside the inner catches reaches this point.
			throw new StorageLunUnmapException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public String mount(String path) throws StorageConnectionException, StorageVolumeMountException {
		throw new StorageVolumeMountException(getStorage(), getServer(), "Not supported", null);
	}

	@Override
	public StorageVolumeMounter getVolumeMounter() throws StorageConnectionException, StorageVolumeMountException {
		throw new StorageVolumeMountException(getStorage(), getServer(), "Not supported", null);
	}

	@Override
	public StorageLun[] getLuns() throws StorageConnectionException, StorageLunGetException {
		// Always exactly one LUN, which wraps this volume.
		StorageLun lun = new IbmSvc2StorageLun(this);
		return new StorageLun[] { lun };
	}

	@Override
	public boolean isRevertSupported() {
		// Revert is always reported as supported, and each call logs that.
		logger.info("[IBMSVC2.Common] isRevertSupported(): " + true + " ");
		return true;
	}

	@Override
	public SplitSupport getSplitSupported() {
		return SplitSupport.ANY_TIME;
	}

	@Override
	public StorageSplitTask split() throws StorageConnectionException, StorageVolumeSplitException {
		debugLog(logger, "split: " + volume.getPrimaryKey());

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		logger.error("split not implemented");
		throw new XSBException("split not implemented");
	}

	@Override
	public IbmSvc2StorageObject getParent() {
		// The parent in the object tree is the owning server.
		return server;
	}

	public IBMSVC2Volume getIbmVolume() {
		return volume;
	}

	@Override
	public StorageConsistencyGroup createConsistencyGroup(String consistencyGroupName)
			throws StorageConnectionException, StorageConsistencyGroupCreateException {
		
		debugLog(logger, "createConsistencyGroup");
		IbmSvc2StorageServer server = getServer();
		// Consistency groups are created on the server, with null as the second argument.
		return server.createConsistencyGroup(consistencyGroupName, null);

	}

	/**
	 * Returns the pool id of the volume; when the record reports the MANY marker, the id of the
	 * first volume copy is returned instead.
	 */
	String getMdiskGroupId() throws StorageConnectionException {
		debugLog(logger, "getMdiskGroupId");

		IbmSvc2Storage storage = getStorage();

		// A null pool id on the record would throw here, because equals is called on the record's
		// value.
		if (volume.getMdiskGrpId().equals(MANY) ) {
			try {
				// The full record is fetched only when the cached one has no copies; the new
				// record replaces the cache for later calls.
				if (volume.getCopies() == null)
					volume = storage.getProvider().getVolume(storage.getClient(), volume.getPrimaryKey());
				// With several copies only copies[0] is used, for example a record with copies in
				// pools "3" and "5" yields "3".
				return volume.getCopies()[0].getMdiskGrpId();

			} catch (Exception e) {
				throw e;
			}
		} else {
			return volume.getMdiskGrpId();
		}
	}

	/**
	 * Creates a device snapshot of this volume in the given pool, then reads it back by the id the
	 * provider returned and wraps it. Only the name, pool and device volume id are sent; the other
	 * arguments do not change the request.
	 */
	@Override
	public StorageSnapshot createSnapshot(String snapshotName, String storagePoolId, Boolean replicate,
			Boolean isAutoDelete, Boolean stretchVolumes, SafeguardParams safeguardParams)
			throws StorageConnectionException, StorageSnaspshotCreateException {
		debugLog(logger, "createSnapshot");

		IBMSVC2Volume sourceVol = volume;

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			logger.info("creating snapshot for " + sourceVol.getName());
			IBMSVC2SnapshotAddParam param = new IBMSVC2SnapshotAddParam();
			param.setName(snapshotName);
			param.setPool(storagePoolId);
			// The device volume id, not the primary key, names the volume to snapshot.
			param.setVolumes(sourceVol.getIbmSvc2VolumeId());

			String snapshotId = provider.addSnapshot(client, param);

			IBMSVC2VolumeSnapshotListParam param1 = new IBMSVC2VolumeSnapshotListParam();
			// The raw id returned by addSnapshot is used for the listing as is, with no dotted-id
			// parsing.
			param1.setSnapshotid(snapshotId);
			IBMSVC2VolumeSnapshot[] snapshots = provider.getVolumeSnapshots(client, param1, null);

			if (snapshots == null || snapshots.length == 0) {
				throw new XSBException("Failed to get volume snapshots with snapshotId " + snapshotId);
			}

			// The first listed snapshot is taken without further matching; an empty or null
			// listing was already raised above and wrapped as a create failure.
			IbmSvc2StorageSnapshot ibmSnapshot = new IbmSvc2StorageSnapshot(this, snapshots[0], sourceVol);
			return ibmSnapshot;

		} catch (XSBException e) {
			throw new StorageSnaspshotCreateException(storage, server, e.getMessage(), e);
		}
	}

	/**
	 * Renames a snapshot or changes its ownership group, then returns it freshly read through
	 * getSnapshot; the catches use the server field because no local server variable is declared
	 * here.
	 */
	@Override
	public StorageSnapshot updateSnapshot(String snapshotId, Map<String, Object> updateParams)
			throws StorageConnectionException, StorageSnaspshotUpdateException {
		debugLog(logger, "updateSnapshot");

		IbmSvc2Storage storage = getStorage();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			IBMSVC2SnapshotChangeParam changeParams = new IBMSVC2SnapshotChangeParam();
			changeParams.setSnapshotid(snapshotId);
			// Only the "name" and "ownershipgroup" keys are read; other keys are ignored, null
			// values leave that property unchanged, and non-string values raise
			// ClassCastException, which is not caught here.
			if (updateParams.get("name") != null) {
				String name = (String) updateParams.get("name");
				changeParams.setName(name);
			}

			if (updateParams.get("ownershipgroup") != null) {
				String ownershipGroup = (String) updateParams.get("ownershipgroup");
				changeParams.setOwnershipgroup(ownershipGroup);
			}

			// The snapshot id is passed unparsed to the change call, while getSnapshot below needs
			// the four-field dotted form, so an id in another form fails on the read-back.
			provider.changeSnapshot(client, changeParams);
			return getSnapshot(snapshotId);

		} catch (StorageSnapshotNotFoundException | StorageSnaspshotGetException e) {
			// A not-found or get failure from the read-back is reported as an update failure, with
			// the original exception as its cause.
			throw new StorageSnaspshotUpdateException(storage, server, e.getMessage(), e);

		} catch (XSBException e) {
			throw new StorageSnaspshotUpdateException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public StorageVolume.StorageIncVolumeInfo createIncSnapshot(String snapshotName, String incStoragePoolId,
			String incSnapPrefix) throws StorageConnectionException, StorageSnaspshotCreateException {
		logger.error("createIncSnapshot not implemented");
		throw new XSBException("createIncSnapshot not implemented");
	}

	/**
	 * Returns the condense time as a long converted from the string that condenseSnapshots2 gives
	 * back; a null or empty string gives null, which is also the result when both ageInDays and
	 * numInstances are zero or less.
	 */
	@Override
	public Long condenseSnapshots(int ageInDays, int numInstances, List<String> snapshotPrefixes)
			throws StorageConnectionException, StorageSnapshotCondenseException {
		debugLog(logger, "condenseSnapshots");
		String condenseTime = condenseSnapshots2(ageInDays, numInstances, snapshotPrefixes);
		if (condenseTime != null && !condenseTime.isEmpty()) {
			return getLongTime(condenseTime);
		}
		return null;
	}

	@Override
	public String condenseSnapshots2(int ageInDays, int numInstances, List<String> snapshotPrefixes)
			throws StorageConnectionException, StorageSnapshotCondenseException {
		debugLog(logger, "condenseSnapshots2");
		// Nothing is condensed unless at least one limit is positive: (0, 0) returns "" without
		// any provider call, while (7, 0) or (0, 3) goes ahead.
		if (numInstances > 0 || ageInDays > 0) {
			IbmSvc2Storage storage = getStorage();
			IbmSvc2StorageServer server = getServer();
			IBMSVC2Client client = storage.getClient();
			IBMSVC2Provider provider = storage.getProvider();

			try {
				String srcVolPk = volume.getPrimaryKey();

				// Cataloged copies come from the catalog-side provider, filtered to names that
				// start with one of the given prefixes.
				IBMSVC2VolumeSnapshot[] catalogedCopies = getCatalogedSnapshots(srcVolPk, snapshotPrefixes);

				IBMSVC2CondenseReq condenseReq = new IBMSVC2CondenseReq();
				condenseReq.setAgeInDays(ageInDays);
				condenseReq.setNumInstances(numInstances);
				condenseReq.setSnapshotPrefixes(snapshotPrefixes);
				// The provider gets this volume's primary key, both limits, the prefixes and the
				// filtered cataloged copies, and returns the condense time as a string.
				return provider.condense(client, srcVolPk, condenseReq, catalogedCopies);

			} catch (Exception e) {
				// Any exception, runtime ones included, is wrapped as a condense failure.
				throw new StorageSnapshotCondenseException(storage, server, e.getMessage(), e);
			}
		}
		return "";
	}

	@Override
	public void condenseSnapshots(List<String> snapshotPrefixes, long condenseTime)
			throws StorageConnectionException, StorageSnapshotCondenseException {
		debugLog(logger, "condenseSnapshots");
		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider ibmProv = storage.getProvider();

		try {
			// The time is converted by getIbmTime into the string form the provider's condense
			// call takes, and snapshots with the given prefixes are condensed up to that time.
			String ibmTime = IbmSvc2StorageUtils.getIbmTime(condenseTime);
			ibmProv.condense(client, volume.getPrimaryKey(), snapshotPrefixes, ibmTime);

		} catch (Exception e) {
			throw new StorageSnapshotCondenseException(storage, server, e.getMessage(), e);

		}
	}

	/**
	 * Lists the snapshots recorded for a volume through the catalog provider, using a separate
	 * session created for the call, and keeps only those whose names match a prefix.
	 */
	private IBMSVC2VolumeSnapshot[] getCatalogedSnapshots(String volPk, List<String> snapshotPrefixes) {
		IbmSvc2StorageUtils svcUtils = IbmSvc2StorageUtils.getInstance();
		IBMSVC2Provider cataProvider = svcUtils.getCatalogIbmsvc2Provider();

		AuthService authService = svcUtils.getAuthService();
		// A native admin session is opened for this call alone and does not use the storage client
		// of this volume.
		SessionIdentifier sessId = authService.loginAsNativeAdminUser();
		// A fresh client object carries only the session id; it is built with null.
		IBMSVC2Client client = new IBMSVC2Client(null);
		client.setSessionId(sessId.getID());

		IBMSVC2VolumeSnapshot[] snapshots = null;
		try {
			IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
			snapshots = cataProvider.getVolumeSnapshots(client, param, volPk);

		} finally {
			// The session is deleted in finally, so it is closed even when the listing throws; the
			// exception still propagates to the caller.
			authService.deleteSession(sessId);
		}
		// A null listing becomes an empty array so that callers can always iterate the result.
		if (snapshots == null) {
			return new IBMSVC2VolumeSnapshot[0];
		} else {
			return getMatchingSnapshots(snapshots, snapshotPrefixes);
		}
	}

	/**
	 * Keeps the snapshots that match by prefix, in their original order.
	 */
	private IBMSVC2VolumeSnapshot[] getMatchingSnapshots(IBMSVC2VolumeSnapshot[] snapshots,
			List<String> snapshotPrefixes) {
		List<IBMSVC2VolumeSnapshot> matchingSnapshots = new ArrayList<IBMSVC2VolumeSnapshot>();
		for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
			if (matchBySnapPrefix(snapshot, snapshotPrefixes)) {
				matchingSnapshots.add(snapshot);
			}
		}
		return matchingSnapshots.toArray(new IBMSVC2VolumeSnapshot[matchingSnapshots.size()]);
	}

	/**
	 * Matches when the snapshot name starts with any prefix, for example prefixes ["daily"] keep
	 * "daily_01" and drop "weekly_01"; a null or empty prefix list matches nothing.
	 */
	private boolean matchBySnapPrefix(IBMSVC2VolumeSnapshot snapshot, List<String> snapshotPrefixes) {
		if (snapshotPrefixes != null) {
			for (String snapshotPrefix : snapshotPrefixes) {
				if (snapshot.getName().startsWith(snapshotPrefix)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public StorageSnapshot[] getSnapshots() throws StorageConnectionException, StorageSnaspshotGetException {

		debugLog(logger, "getSnapshots");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		StorageSnapshot[] storageSnapshots = new StorageSnapshot[0];
		try {
			IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
			// Lists the device snapshots of this volume by its primary key, with no other filter
			// set.
			IBMSVC2VolumeSnapshot[] snapshots = provider.getVolumeSnapshots(client, param, volume.getPrimaryKey());
			// A null listing returns the empty array created above rather than null.
			if (snapshots != null) {
				storageSnapshots = new StorageSnapshot[snapshots.length];
				IbmSvc2StorageSnapshot ibmSnapshot;
				for (int index = 0; index < storageSnapshots.length; index++) {
					ibmSnapshot = new IbmSvc2StorageSnapshot(this, snapshots[index], volume);
					storageSnapshots[index] = ibmSnapshot;
				}
			}
			return storageSnapshots;

		} catch (XSBException e) {
			throw new StorageSnaspshotGetException(storage, server, e.getMessage(), e);
		}
	}

	@Override
	public void unmountCifs(String shareName) throws StorageConnectionException, StorageVolumeUnmountException {
		throw new StorageVolumeUnmountException(getStorage(), getServer(), "Not supported", null);
	}

	@Override
	public void unmountNfs(String path) throws StorageConnectionException, StorageVolumeUnmountException {
		throw new StorageVolumeUnmountException(getStorage(), getServer(), "Not supported", null);
	}

	@Override
	public StorageFileRestoreStatus[] restoreFile(String name, String[] sourcePaths, String[] destinationPaths,
			StorageVolume targetVolume) throws StorageConnectionException, StorageFileRestoreException {
		throw new StorageFileRestoreException(getStorage(), getServer(), "Not supported", null);
	}

	@Override
	public StorageVolumeRestore getStorageVolumeRestore() {
		logger.error("getStorageVolumeRestore not implemented");
		throw new XSBException("getStorageVolumeRestore not implemented");
	}

	@Override
	public void breakMirror() throws StorageConnectionException {
		logger.error("breakMirror not implemented");
		throw new XSBException("breakMirror not implemented");
	}

	public void createMirror(IbmSvc2StorageVolume volume) throws StorageConnectionException {
		logger.error("createMirror not implemented");
		throw new XSBException("createMirror not implemented");
	}

	private void updateIbmVolume() throws StorageConnectionException {
		IbmSvc2Storage storage = getStorage();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		volume = provider.getVolume(client, volume.getPrimaryKey());
	}

	@Override
	public StorageCatalogVolume getCatalogObject() {

		debugLog(logger, "getCatalogObject");

		// The catalog object is built from this wrapper and its cached volume record, not from a
		// fresh fetch.
		return StorageCatalogUtil.getVolumeCatalogObject(this, volume, getStorage(), getServer());
	}

	@Override
	public String getStoragePoolId() {
		// Returns the raw pool id, which may be the MANY marker; getMdiskGroupId resolves that
		// case to a real pool id.
		return volume.getMdiskGrpId();
	}

	@Override
	public StorageReplicationVolume[] getReplications(StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException {
		logger.error("getReplications not implemented");
		throw new XSBException("getReplications not implemented");
	}

	@Override
	public StorageReplicationVolume createReplication(String name, String description, StoragePool sourcePool,
			StorageVolume targetVolume, StorageReplication.Options options)
			throws StorageConnectionException, StorageReplicationCreateException {
		logger.error("createReplication not implemented");
		throw new XSBException("createReplication not implemented");
	}

	@Override
	public String getStorageVendor() {
		return VENDOR;
	}

	public String[] getStorageDiskIds() {
		// Disk ids are worked out by the shared volume utility from this wrapper.
		return StorageVolumeUtil.getStorageDiskIds(this);
	}

	@Override
	public StorageSnapshot getSnapshotByName(String snapshotName)
			throws StorageConnectionException, StorageSnaspshotGetException, StorageSnapshotNotFoundException {
		throw new StorageSnaspshotGetException(getStorage(), getServer(), "Not implemented", null);
	}

	@Override
	public Date getCreationTime() {
		return new Date();
	}

	@Override
	public boolean isAutoGrowVadpRepSupported(StorageSession session)
			throws StorageConnectionException, StorageReplicationGetException {
		return false;
	}

	@SuppressWarnings("unused")
	@Override
	public StorageVolume.StorageIncVolumeInfo createIncSnapshotToMimicCg(String snapshotName,
			String incStoragePoolId, String incSnapPrefix)
			throws StorageConnectionException, StorageSnaspshotCreateException {
		logger.error("createIncSnapshotToMimicCg not implemented");
		throw new XSBException("createIncSnapshotToMimicCg not implemented");
	}

	@Override
	public void StorageIncSnapshotSync(String incSnapshotId, String storagePoolId, String incSnapPrefix)
			throws StorageConnectionException, StorageIncSnapshotSyncException {
		logger.error("StorageIncSnapshotSync not implemented");
		throw new XSBException("StorageIncSnapshotSync not implemented");
	}

	@Override
	public boolean isAlreadyExistingIncFlashcopyMapping(String incSnapPrefix) throws StorageConnectionException {
		logger.error("isAlreadyExistingIncFlashcopyMapping not implemented");
		throw new XSBException("isAlreadyExistingIncFlashcopyMapping not implemented");
	}

	@Override
	public void startSyncDataToIncrementalVolume(String fcMappingId, boolean isalreadyExists, String incSnapPrefix)
			throws StorageConnectionException {
		logger.error("startSyncDataToIncrementalVolume not implemented");
		throw new XSBException("startSyncDataToIncrementalVolume not implemented");
	}

	@Override
	public void waitForSyncToComplete(String fcMappingId, boolean isalreadyExists, String incSnapPrefix)
			throws StorageConnectionException {
		logger.error("waitForSyncToComplete not implemented");
		throw new XSBException("waitForSyncToComplete not implemented");
	}

	@Override
	public void prepareAsyncSnapshot(String snapshotName, String storagePoolId, Boolean replicate,
			Boolean isAutoDelete, Boolean stretchVolume, StorageParams params, SafeguardParams safeguardParams)
			throws StorageConnectionException, StorageSnapshotPrepareException {
		logger.error("prepareAsyncSnapshot not implemented");
		throw new XSBException("prepareAsyncSnapshot not implemented");
	}

	@Override
	public void startAsyncSnapshot() throws StorageConnectionException, StorageSnapshotStartException {
		throw new StorageSnapshotStartException(getStorage(), getServer(), "Not implemented", null);
	}

	@Override
	public StorageSnapshot getAsyncSnapshot() throws StorageConnectionException, StorageSnaspshotGetException {
		throw new StorageSnaspshotGetException(getStorage(), getServer(), "Not implemented", null);
	}

	@Override
	public void destroyAsyncSnapshot(StorageParams params)
			throws StorageConnectionException, StorageSnapshotDestroyException {
		throw new StorageSnapshotDestroyException(getStorage(), getServer(), "Not implemented", null);
	}

	@Override
	public StorageSnapshot getOffloadedSnapshot(String offloadTarget, String snapshotId) {
		return null;
	}

	@Override
	public List<StorageSnapshot> isCloudSnapshot(String snapshotName, String offloadTarget) {
		return null;
	}

	@Override
	public String getVVolId() {
		return null;
	}

	/**
	 * Returns the group id of the volume, fetching the full record by primary key when the cached
	 * one has neither a group id nor copies.
	 */
	@Override
	public String getVolumeGroupId() {
		debugLog(logger, "getVolumeGroupId");

		IbmSvc2Storage storage = getStorage();

		// A cached record that already has copies is not refetched, so a volume in no group
		// returns null without another provider call; after a fetch the new record replaces the
		// cache.
		if (volume.getVolumeGroupId() == null && volume.getCopies() == null)
			volume = storage.getProvider().getVolume(storage.getClient(), volume.getPrimaryKey());
		return volume.getVolumeGroupId();

	}

	@Override
	public String getVolumeGroupName() {
		debugLog(logger, "getVolumeGroupName");
		IbmSvc2Storage storage = getStorage();

		// Same rule as getVolumeGroupId, checked against the group name instead of the group id.
		if (volume.getVolumeGroupName() == null && volume.getCopies() == null)
			volume = storage.getProvider().getVolume(storage.getClient(), volume.getPrimaryKey());
		return volume.getVolumeGroupName();
	}
}
