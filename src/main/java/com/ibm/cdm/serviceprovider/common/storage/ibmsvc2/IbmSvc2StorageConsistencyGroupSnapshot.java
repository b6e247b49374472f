/*
 * Represents the current snapshot of one emulated consistency group, keyed by the group's key or
 * id joined to the group's cached start time. It keeps the group wrapper as its parent and reaches
 * the raw group through it. getVolumeSnapshots reads the group live and wraps every volume
 * snapshot that carries the group's snapshot id; destroy always throws.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroupSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageParams;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogConsistencyGroupSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnapshotDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageSnaspshotGetException;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IbmSvc2StorageConsistencyGroupSnapshot extends IbmSvc2StorageObject implements
        StorageConsistencyGroupSnapshot {
    

    /**
     * The key and id are fixed at construction from this group's cached start time; later
     * refreshes of the group do not change them.
     */
    private IbmSvc2StorageConsistencyGroup consistencyGroup;
    private static final Logger logger = LoggerFactory
            .getLogger(IbmSvc2StorageConsistencyGroupSnapshot.class.getSimpleName());

    public IbmSvc2StorageConsistencyGroupSnapshot(IbmSvc2StorageConsistencyGroup group) {
        // For group key "K", id "7" and start time "T", the key is "K:T" and the id is "7:T". A
        // null start time is written into both as the text "null".
        super(group.getKey() + ":" + group.getStartTime(),
                group.getId() + ":" + group.getStartTime(),
                group.getName());
        consistencyGroup = group;
    }

    public StorageCatalogConsistencyGroupSnapshot getCatalogObject() {
        IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");
        // Passes null as the raw group and the group wrapper as the last argument.
        return StorageCatalogUtil.getConsistencyGroupSnapshotCatalogObject(this, null,
                getStorage(), getServer(), consistencyGroup);
    }

    public List<StorageSnapshot> getVolumeSnapshots(StorageParams storageParams)
            throws StorageConnectionException, StorageSnaspshotGetException {
        
        IbmSvc2StorageUtils.debugLog(
                logger, "getVolumeSnapshots: "
                        + consistencyGroup.getConsistencyGroup().getPrimaryKey());

        IbmSvc2Storage storage = getStorage();
        IbmSvc2StorageServer server = getServer();
        IBMSVC2Client client = storage.getClient();
        IBMSVC2Provider provider = storage.getProvider();
        
        List<StorageSnapshot> storageSnapshotList = new ArrayList<StorageSnapshot>();
        try {

            // Reads the group live rather than through the parent's cache, and leaves that cache
            // unchanged.
            IBMSVC2EmulatedConsistGroup cg = provider
                    .getEmulatedConsistGroup(client,
                            consistencyGroup
                                    .getConsistencyGroup()
                                    .getPrimaryKey());
           
            // With no snapshot id, the method returns an empty list.
            if (cg.getSnapshotId() != null) {
                IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
                param.setSnapshotid(cg.getSnapshotId());
                IBMSVC2VolumeSnapshot[] volSnapshots = provider
                        .getVolumeSnapshots(client,param,null);
                for (IBMSVC2VolumeSnapshot snapshot : volSnapshots) {
                    // Each kept volume snapshot is matched to its volume by IBM volume id, and a
                    // new volume wrapper is built for it on the parent's server.
                    if (cg.getSnapshotId().equals(snapshot.getSnapshotId())) {
                        IBMSVC2Volume vol = provider
                                .getVolumeWithIbmId(client,
                                        snapshot.getVolumeId());
                        IbmSvc2StorageVolume volume = new IbmSvc2StorageVolume(
                                server,
                                vol);
                        storageSnapshotList.add(new IbmSvc2StorageSnapshot(
                                volume, snapshot,
                                vol));
                    }
                }
            }

        } catch (StorageException e) {
            // A StorageException is rewrapped with its own cause, not itself, so that level does
            // not appear in the chain; an XSBException is wrapped as is.
            throw new StorageSnaspshotGetException(storage, server, e.getMessage(), e.getCause());
        } catch (XSBException e) {
            throw new StorageSnaspshotGetException(storage, server, e.getMessage(), e);
        }

        return storageSnapshotList;
    }

    @Override
    public void destroy() throws StorageConnectionException,
            StorageSnapshotDestroyException {
        // This is currently not implemented
        throw new StorageSnapshotDestroyException(getStorage(), getServer(), "Not implemented", null);
    }

    @Override
    IbmSvc2StorageObject getParent() {
        // The parent is the consistency-group wrapper passed to the constructor.
        return this.consistencyGroup;
    }
}
