/*
 * Wraps an SVC2 volume snapshot as a StorageSnapshot tied to its parent volume. Its key is the
 * parent's key joined with the snapshot name. The status check accepts only the ready and active
 * states. Consistency group details are found by scanning the array's emulated consistency groups
 * for one whose snapshot id matches this snapshot. The incremental, offload-restore and destroy
 * operations return null or false, or do nothing.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotGetException;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IbmSvc2StorageSnapshot extends IbmSvc2StorageObject implements StorageSnapshot {

    /**
     * These are the only snapshot states checkStatus accepts, compared ignoring case.
     */
    public static final String READY = "ready";
    public static final String ACTIVE = "active";
    private IbmSvc2StorageVolume parent;
    private IBMSVC2Volume volume;
    private IbmSvc2StorageVolume incVolume;
    private IBMSVC2VolumeSnapshot snapshot;
    private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageSnapshot.class.getSimpleName());

    public IbmSvc2StorageSnapshot(IbmSvc2StorageVolume parent, IBMSVC2VolumeSnapshot snapshot, IBMSVC2Volume volume) {
        // The key is the parent key, a colon and the snapshot name. For example, parent key vol1
        // and snapshot snapA give vol1:snapA. The snapshot's primary key is passed as the second
        // value. A null snapshot would fail here, so every instance holds one.
        super(parent.getKey() + ":" + snapshot.getSnapshotName(), snapshot.getPrimaryKey(), snapshot.getSnapshotName());
        this.parent = parent;
        this.volume = volume;
        this.snapshot = snapshot;
    }

    @Override
    public IbmSvc2StorageObject getParent() {
        return parent;
    }

    public IBMSVC2Volume getVolume() {
        return volume;
    }

    public IBMSVC2VolumeSnapshot getSnapshot() {
        return snapshot;
    }

    @Override
    public StorageVolume getSnapshotDestinationVolume() {
        // Builds a new volume wrapper from the stored IBMSVC2Volume on each call, against this
        // snapshot's server.
        return new IbmSvc2StorageVolume(getServer(), volume);
    }

    @Override
    public void destroy() throws StorageConnectionException, StorageSnapshotDestroyException {
    }

    @Override
    public String getName() {
        if (snapshot != null) {
            return snapshot.getSnapshotName();
        }
        return null;
    }

    @Override
    public void checkStatus() throws StorageConnectionException, StorageSnaspshotGetException {
        IbmSvc2StorageUtils.debugLog(logger, "checkStatus: " + snapshot.getState());
        // Example: state Ready passes, while state preparing throws StorageSnaspshotGetException
        // with that state in its message.
        if (!READY.equalsIgnoreCase(snapshot.getState()) && !ACTIVE.equalsIgnoreCase(snapshot.getState())) {
            throw new StorageSnaspshotGetException(getStorage(), getServer(), "Invalid Snapshot status: " + snapshot.getState(), null);
        }
    }

    @Override
    public String getVolumeId() {
        // Returns the parent volume's id, not an id of the snapshot.
        return parent.getId();
    }

    @Override
    public String getConsistencyGroupSnapshotId() {
        // Returns null when no emulated group references this snapshot. Each call queries the
        // array again.
        IBMSVC2EmulatedConsistGroup cg = getConsistencyGroup();
        if (cg == null) {
            return null;
        }

        return cg.getIbmSvc2EmulatedConsistGroupId();
    }

    @Override
    public String getConsistencyGroupSnapshotName() {
        IBMSVC2EmulatedConsistGroup cg = getConsistencyGroup();
        if (cg == null) {
            return null;
        }

        return cg.getName();
    }

    /**
     * Uses the storage's client and provider to fetch all emulated consistency groups. It returns
     * the first group whose snapshot id equals this snapshot's id, or null if none match.
     */
    private IBMSVC2EmulatedConsistGroup getConsistencyGroup() {
        IbmSvc2Storage storage = getStorage();
        getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();

        IBMSVC2EmulatedConsistGroup[] cgs = provider.getEmulatedConsistGroups(client);

        for (IBMSVC2EmulatedConsistGroup cg : cgs) {
            // equals is called on this snapshot's id, so a group with a null snapshot id simply
            // does not match.
            if (snapshot.getSnapshotId().equals(cg.getSnapshotId())) {
                return cg;
            }
        }
        return null;
    }

    @Override
    public boolean isGroupCloneRequired() {
        return false;
    }

    @Override
    public StorageCatalogSnapshot getCatalogObject() {
        IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");
        // Catalog conversion is delegated, passing this wrapper, the raw snapshot, its storage and
        // server, and the parent volume.
        return StorageCatalogUtil.getSnapshotCatalogObject(this, snapshot, getStorage(), getServer(), parent);
    }

    public StorageCatalogSnapshot getIncCatalogObject(IBMSVC2VolumeSnapshot incFc, IbmSvc2StorageVolume actualSourceVolume) {
        IbmSvc2StorageUtils.debugLog(logger, "getIncCatalogObject");
        return null;
    }

    @Override
    public Date getCreationTime() {
        return snapshot.getCreationTime();
    }

    @Override
    public StorageVolume getIncVolume() throws StorageConnectionException, StorageSnaspshotGetException {
        IbmSvc2StorageUtils.debugLog(logger, "getIncVolume");
        return null;
    }

    @Override
    public StorageSnapshot getIncrementalSnapshot() {
        IbmSvc2StorageUtils.debugLog(logger, "getIncrementalSnapshot");
        return null;
    }

    @Override
    public boolean isIncremental() {
        return false;
    }

    @Override
    public StorageSnapshot restoreFromOffload() {
        return null;
    }

    @Override
    public StorageSnapshot restoreVolumeFromOffload(String volName) {
        return null;
    }

}
