/*
 * Adapts one emulated consistency group from the SVC2 provider to the generic storage
 * consistency-group interface. Each method gets the storage, server, client and provider from the
 * base object, makes provider calls, and wraps provider errors in the matching storage exception.
 * Snapshots follow a sequence of calls: prepareAsyncSnapshot adds a prepared snapshot by name,
 * startAsyncSnapshot re-reads the group and triggers that snapshot by the group's snapshot id, and
 * getAsyncSnapshot re-reads the group again to build the snapshot object. Snapshot objects take
 * their key from the group's cached start time, so the group must be re-read first. Replication,
 * offload and the Object-taking overloads throw or return fixed values.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroupSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageParams;
import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.StorageReplication;
import com.catalogic.ecx.serviceprovider.common.storage.StorageReplicationGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSession;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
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
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2CondenseReq;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotAddParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Storage-side view of one emulated consistency group on an SVC2 server. The field
 * consistencyGroup is a cached copy. getVolumes, removeVolumes, createSnapshot, startAsyncSnapshot
 * and getAsyncSnapshot replace it with a fresh read. The other methods act on whatever copy is held
 * at the time.
 */
public class IbmSvc2StorageConsistencyGroup extends IbmSvc2StorageObject implements
        StorageConsistencyGroup {

    private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageConsistencyGroup.class.getSimpleName());
    IBMSVC2EmulatedConsistGroup consistencyGroup;
    IbmSvc2Storage ibmStorage; 
    /**
     * Set once in the constructor; it is returned as the parent and is the source of the storage
     * in getIbmStorage.
     */
    IbmSvc2StorageServer ibmServer;

    public IbmSvc2StorageConsistencyGroup(IbmSvc2StorageServer server, IBMSVC2EmulatedConsistGroup ibmCg) {
        // The key joins the server key and the group's primary key, so the same group id on two
        // servers gives two keys: server key "S" and group key "7" give "S:7". The id is the bare
        // primary key.
        super(server.getKey() + ":" + ibmCg.getPrimaryKey(),
                ibmCg.getPrimaryKey(),
                ibmCg.getName());
        consistencyGroup = ibmCg;
        this.ibmServer = server;
    } 

    public IBMSVC2EmulatedConsistGroup getConsistencyGroup() {
        return consistencyGroup;
    }

    public IbmSvc2Storage getIbmStorage() {
        // Reads the storage from the server on each call, not from a field of this class.
        return ibmServer.getStorage();
    }

    @Override
    IbmSvc2StorageObject getParent() {
        // Snapshot objects built from this group name this group as their parent, so the chain
        // runs snapshot, group, server.
        return this.ibmServer;
    }

    @Override
    public StorageSnapshot getSnapshot(StorageVolume volume)
            throws StorageConnectionException, StorageSnaspshotGetException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "getSnapshot: "
                        + consistencyGroup.getPrimaryKey()
                        + ", volume: " + volume.getId());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();

        // The volume must be an IbmSvc2StorageVolume; any other implementation fails this cast
        // with a ClassCastException.
        IBMSVC2Volume vol = ((IbmSvc2StorageVolume) volume).getIbmVolume();

        // Reads the group live, not from the cache, so the snapshot id is current; the cached copy
        // is left unchanged here.
        IBMSVC2EmulatedConsistGroup cg = provider.getEmulatedConsistGroup(client,
                consistencyGroup.getPrimaryKey());

        // A missing group or a group with no snapshot id skips the search and falls through to the
        // exception below.
        if (cg != null && cg.getSnapshotId() != null) {
            IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
            param.setSnapshotid(cg.getSnapshotId());

            IBMSVC2VolumeSnapshot[] volSnapshots = provider.getVolumeSnapshots(client, param, null);

            for (IBMSVC2VolumeSnapshot snapshot : volSnapshots) {
                // The listing is filtered by snapshot id, but each entry is checked again on both
                // the snapshot id and the IBM volume id, which is not the primary key; the first
                // match wins.
                if (cg.getSnapshotId().equals(snapshot.getSnapshotId())
                        && vol.getIbmSvc2VolumeId().equals(snapshot.getVolumeId())) {
                    return new IbmSvc2StorageSnapshot((IbmSvc2StorageVolume) volume, snapshot, vol);
                }
            }
        }

        // Reached when the group is gone, has no snapshot id, or has no volume snapshot for this
        // volume.
        throw new StorageSnaspshotGetException(storage, server, "Invalid storage volume for consistency group", null);
    }


    @Override
    public void condense(int ageInDays, int numInstances, List<String> snapshotPrefixes,
            StorageParams params)
            throws StorageConnectionException, StorageSnapshotCondenseException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "condense: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();

        try {
            // The request is built only from the arguments; this group's key is not put in it, so
            // age, count and prefixes decide what is condensed. The params argument is not used.
            IBMSVC2CondenseReq condenseReq = new IBMSVC2CondenseReq();
            condenseReq.setAgeInDays(ageInDays);
            condenseReq.setNumInstances(numInstances);
            condenseReq.setSnapshotPrefixes(snapshotPrefixes);
            condenseReq.setIncludeIbmsvc2(true);
            provider.emulatedConsistGroupCondense(client, condenseReq);
        } catch (Exception e) {
            // Any exception, runtime ones included, is turned into a condense exception that
            // carries the original as its cause.
            throw new StorageSnapshotCondenseException(storage, server, e.getMessage(), e);
        }
    }

    public void delete()
            throws StorageConnectionException, StorageConsistencyGroupDeleteException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "delete: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();

        try {
            // Deletion is done through the provider's condense call on the cached group copy,
            // which this method does not re-read first.
            storage.getProvider().condenseEmulatedConsistGroup(client, consistencyGroup);
        } catch (Exception e) {
            throw new StorageConsistencyGroupDeleteException(storage, server, e.getMessage(), e);
        }
    }

    public List<StorageVolume> getVolumes()
            throws StorageConnectionException, StorageVolumeGetException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "getVolumes: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();

        // prepare the response
        List<StorageVolume> result = new ArrayList<StorageVolume>();
        try {
            IBMSVC2EmulatedConsistGroup cg = provider.getEmulatedConsistGroup(client,
                    consistencyGroup.getPrimaryKey());
            // The cache is replaced before the volumes are read, so it stays refreshed even if a
            // volume read below fails.
            consistencyGroup = cg;
            IBMSVC2Volume[] vols = cg.getVolumes();

            if (vols != null) {
                // skip duplicate volume ids
                List<String> addedVolumeIds = new ArrayList<String>();
                for (IBMSVC2Volume vol : vols) {
                    // List.contains does a linear scan. For group entries A, B, A the result holds
                    // A and B in first-seen order. Each unique id is read again through getVolume,
                    // so the wrapper gets the full volume record rather than the group's entry.
                    if (!addedVolumeIds.contains(vol.getPrimaryKey())) {
                        IBMSVC2Volume volume = provider.getVolume(client, vol.getPrimaryKey());
                        result.add(new IbmSvc2StorageVolume(server, volume));
                        addedVolumeIds.add(vol.getPrimaryKey());
                    }
                }
            }

            return result;
        } catch (XSBException e) {
            // Only XSBException is mapped; other exceptions propagate unchanged.
            throw new StorageVolumeGetException(getStorage(), server, e.getMessage(), e);
        }
    }

    @Override
    public void addVolume(StorageVolume volume, String name,
            StoragePool pool, StorageParams params)
            throws StorageConnectionException, StorageConsistencyGroupAddVolumeException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "addVolume: "
                        + consistencyGroup.getPrimaryKey()
                        + volume.getId());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();

        // add the volume
        IbmSvc2StorageVolume ibmVolume = (IbmSvc2StorageVolume) volume;

        try {
            // Works on the cached group and does not refresh it; a later getVolumes re-reads the
            // group and shows the new member.
            provider.addVolumeToEmulatedConsistGroup(client, consistencyGroup,
                    ibmVolume.getIbmVolume());
        } catch (Exception e) {
           throw new StorageConsistencyGroupAddVolumeException(storage, server, e.getMessage(), e); 
        }

    }

    public void removeVolumes(List<String> volumeIds)
            throws StorageConnectionException, StorageConsistencyGroupRemoveVolumeException {

        IbmSvc2StorageUtils.debugLog(
                logger, "removeVolumes: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();

        try {
            // Reads a fresh group so removal matches its current members and not the cache.
            IBMSVC2EmulatedConsistGroup cg = provider.getEmulatedConsistGroup(client,
                    consistencyGroup.getPrimaryKey());
            IBMSVC2Volume[] volumes = cg.getVolumes();
            boolean removed = false;
            if (volumes != null && volumes.length > 0) {
                for (IBMSVC2Volume volume : volumes) {
                    // Matching uses primary keys. Ids in the list that are not in the group are
                    // ignored, and each matching volume is removed with its own provider call.
                    if (volumeIds.contains(volume.getPrimaryKey())) {
                        provider.removeVolumeFromEmulatedConsistGroup(client, cg,
                                volume);
                        removed = true;
                    }
                }
            }
            // Re-reads the group only when something was removed; otherwise the first read is
            // reused. For ids [X] and members X and Y, one removal runs and the group is read
            // again.
            if (removed) {
                cg = provider.getEmulatedConsistGroup(client,
                        consistencyGroup.getPrimaryKey());
            }
            // The cache is replaced on every successful path, even when nothing was removed.
            consistencyGroup = cg;
        } catch (XSBException e) {
            throw new StorageConsistencyGroupRemoveVolumeException(getStorage(), server, e.getMessage(), e);
        }

    }

    /**
     * This Object-taking overload always throws; the four-argument overload does the work.
     */
    @Override
    public StorageConsistencyGroupSnapshot createSnapshot(String prefix, Boolean replicate,
            Boolean isAutoDelete, StorageParams params, Object extra)
            throws StorageConnectionException, StorageSnaspshotCreateException {
        // Not implemented
        throw new StorageSnaspshotCreateException(getStorage(), getServer(), "Not implemented", null);
    }

    /**
     * Names the snapshot by prefix and takes it of the cached group, then re-reads the group.
     * The returned object takes its key from the start time held in that refreshed copy.
     */
    @Override
    public StorageConsistencyGroupSnapshot createSnapshot(String prefix, Boolean replicate,
            Boolean isAutoDelete, StorageParams params)
            throws StorageConnectionException, StorageSnaspshotCreateException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "createSnapshot: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider ibmProv = storage.getProvider();
        try {
            IBMSVC2SnapshotAddParam param = new IBMSVC2SnapshotAddParam();
            // Only the prefix is used, as the snapshot name; replicate, isAutoDelete and params
            // are ignored.
            param.setName(prefix);
            ibmProv.addEmulatedConsistGroupSnapshot(client,
                    this.consistencyGroup,
                    param);
            this.consistencyGroup = ibmProv.getEmulatedConsistGroup(client,
                    this.consistencyGroup.getPrimaryKey());
        } catch (Exception e) {
            throw new StorageSnaspshotCreateException(storage, server, e.getMessage(), e);
        }

        return new IbmSvc2StorageConsistencyGroupSnapshot(this);
    }

    @Override
    public void prepareAsyncSnapshot(String prefix, Boolean replicate,
            Boolean isAutoDelete, StorageParams params)
            throws StorageConnectionException, StorageSnapshotPrepareException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "prepareAsyncSnapshot: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider ibmProv = storage.getProvider();
        try {
            IBMSVC2SnapshotAddParam param = new IBMSVC2SnapshotAddParam();
            // With the prepare flag set, the snapshot is added but not triggered;
            // startAsyncSnapshot triggers it later. The cache is not refreshed here.
            param.setPrepare(true);
            param.setName(prefix);
            ibmProv.addEmulatedConsistGroupSnapshot(client,
                    this.consistencyGroup,
                    param);
        } catch (Exception e) {
            throw new StorageSnaspshotCreateException(storage, server, e.getMessage(), e);
        }
    }

    /**
     * Always throws; callers use the StorageParams overload.
     */
    @Override
    public void startAsyncSnapshot(Object extra)
            throws StorageConnectionException, StorageSnapshotStartException {
        // not implemented use other method without Object
        throw new StorageSnapshotStartException(getStorage(), getServer(), "Not implemented", null);
    }

    @Override
    public void startAsyncSnapshot(StorageParams params)
            throws StorageConnectionException, StorageSnapshotStartException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "startAsyncSnapshot: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider ibmProv = storage.getProvider();
        try {
            // The re-read must come first so the trigger uses the snapshot id recorded by the
            // prepare step; a stale cache could carry an old or null id.
            this.consistencyGroup = ibmProv.getEmulatedConsistGroup(client,
                    this.consistencyGroup.getPrimaryKey());
            IBMSVC2SnapshotAddParam param = new IBMSVC2SnapshotAddParam();
            // The request carries only the trigger id, with no name and no prepare flag.
            param.setTriggerId(this.consistencyGroup.getSnapshotId());
            ibmProv.addEmulatedConsistGroupSnapshot(client,
                    this.consistencyGroup,
                    param);
        } catch (Exception e) {
            throw new StorageSnaspshotCreateException(storage, server, e.getMessage(), e);
        }
    }

    @Override
    public List<StorageConsistencyGroupSnapshot> getSnapshots()
            throws StorageConnectionException, StorageSnaspshotGetException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "getSnapshots: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();

        List<StorageConsistencyGroupSnapshot> result = new ArrayList<StorageConsistencyGroupSnapshot>();

        try {
            // Builds the one snapshot from the cached group without a server call, so its key uses
            // whatever start time is cached. A mutable ArrayList is returned rather than the
            // fixed-size list from Arrays.asList.
            StorageConsistencyGroupSnapshot sCgSnap = new IbmSvc2StorageConsistencyGroupSnapshot(
                    this);

            return new ArrayList<StorageConsistencyGroupSnapshot>(
                    Arrays.asList(sCgSnap));
        } catch (Exception e) {
            throw new StorageSnaspshotGetException(storage, server, e.getMessage(), e);
        }
    }

    @Override
    public StorageCatalogConsistencyGroup getCatalogObject() {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "getCatalogObject: "
                        + consistencyGroup.getPrimaryKey());

        // Passes both this wrapper and the cached raw group.
        return StorageCatalogUtil.getConsistencyGroupCatalogObject(this, consistencyGroup,
                getStorage(), getServer());
    }

    @Override
    public StorageReplicationGroup[] getReplications(StorageSession session)
            throws StorageConnectionException, StorageReplicationCreateException {
        //no replication 
        throw new StorageReplicationCreateException(getStorage(), getServer(), "Not implement", null);
    }

    @Override
    public StorageReplicationGroup createReplication(String name,
            String prefix, StoragePool pool,
            StorageReplication.Options options) throws StorageConnectionException,
            StorageReplicationCreateException {
        throw new StorageReplicationCreateException(getStorage(), getServer(), "Not implement", null);
    }

    @Override
    public String getStartTime() {
        // Served from the cache; the snapshot constructor and getTimeCreated read it, which is why
        // the snapshot paths re-read the group first.
        return consistencyGroup.getStartTime();
    }

    @Override
    public Object getConfiguredOffloadTargets() {
        // no offload targets
        return null;
    }

    @Override
    public StorageConsistencyGroupSnapshot findSnapWithReplicationStatus(String snapshotName,
            String destinationSnapshotId,
            String destinationServerId)
            throws StorageConnectionException,
            StorageConsistencyGroupGetSnapshotException {
        // no replication status
        return null;
    }

    @Override
    public boolean isReplicationTarget() {
        // ibm svc2 doesn't support replication
        return false;
    }

    @Override
    public boolean isIncremental() {
        return false;
    }

    @Override
    public StorageConsistencyGroupSnapshot getAsyncSnapshot()
            throws StorageConnectionException,
            StorageConsistencyGroupGetSnapshotException {
        IbmSvc2StorageUtils.debugLog(
                logger, "getAsyncSnapshot: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider ibmProv = storage.getProvider();
        
        // Re-reads the group so the snapshot built below takes the current start time as its key.
        this.consistencyGroup = ibmProv.getEmulatedConsistGroup(client,
                this.consistencyGroup.getPrimaryKey());
        
        return new IbmSvc2StorageConsistencyGroupSnapshot(this);
    }

    @Override
    public void destroyAsyncSnapshot(StorageParams params)
            throws StorageConnectionException,
            StorageConsistencyGroupDestroySnapshotException {
        IbmSvc2StorageUtils.debugLog(
                logger, "destroyAsyncSnapshot: "
                        + consistencyGroup.getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        try {
            // Destroying the async snapshot goes through delete, so it runs the same provider
            // condense call on the cached group. Any failure is rewrapped with a fixed message and
            // the original as cause.
            this.delete();
        } catch(Exception e){
            throw new StorageConsistencyGroupDestroySnapshotException(storage, server, "Stroage Consistency Group Destroy failed", e);
        }
    }

    @Override
    public long getTimeCreated() {
        // The start time is an IBM time (yyMMddHHmmss); other text throws XSBException.
        return IbmSvc2StorageUtils.getLongTime(this.consistencyGroup.getStartTime());
    }

    @Override
    public void setOffloadTarget(String offloadTargetName) {
        // N/A

    }

}
