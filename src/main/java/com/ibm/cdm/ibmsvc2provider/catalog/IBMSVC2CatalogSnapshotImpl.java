/*
 * Reads volume snapshots from the catalog. Optional node, volume and snapshot ids become equality
 * filters, and all matching snapshot records are fetched through the injected rest client. Each
 * record is then unwrapped into a snapshot carrying its catalog primary key and parent key.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogAttribute;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogObjectWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogVolumeSnapshotsWrapper;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.syncsort.dp.xsb.restclient.filter.FilterWithOp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2CatalogSnapshotImpl {

	/**
	 * Injected by Spring, so instances must come from the container for lookups to work.
	 */
	@Autowired
	private IBMSVC2CatalogRestClient catalogRestClient;

    /**
     * Attribute naming the volume snapshot catalog type, whose paths the rest client builds its
     * URLs from.
     */
    private static final IBMSVC2CatalogAttribute volumesnapshot_attribute = new IBMSVC2CatalogAttribute("ibm2volumesnapshot");

    /**
     * The snapshot id is read from param, so param must not be null. Returns an empty array when
     * nothing matches or the wrapper has no children.
     */
    public IBMSVC2VolumeSnapshot[] getVolumeSnapshots(String sessionId, String nodeId, IBMSVC2VolumeSnapshotListParam param, String volumeUid) {
        List<IBMSVC2VolumeSnapshot> volumeList = new ArrayList<IBMSVC2VolumeSnapshot>();
        IBMSVC2CatalogVolumeSnapshotsWrapper snapshotsWrapper = getVolumeSnapshotsWrapper(sessionId, nodeId, volumeUid, param.getSnapshotid());
        if (snapshotsWrapper != null && snapshotsWrapper.getChildren() != null) {
            for (IBMSVC2CatalogObjectWrapper<IBMSVC2VolumeSnapshot> snapshotWrapper : snapshotsWrapper.getChildren()) {
                IBMSVC2VolumeSnapshot snapshot = snapshotWrapper.getProperties().getItem();
                // Copies the record's pk and parentPk onto the returned item so callers can
                // identify the snapshot and its volume.
                snapshot.setPrimaryKey(snapshotWrapper.getProperties().getPk());
                snapshot.setParentPrimaryKey(snapshotWrapper.getProperties().getParentPk());
                volumeList.add(snapshot);
            }
        }
        return volumeList.toArray(new IBMSVC2VolumeSnapshot[0]);
    }
    
    /**
     * Each null argument is left out of the filter. With all three null the array is empty and the
     * client uses the unfiltered list path.
     */
    private IBMSVC2CatalogVolumeSnapshotsWrapper getVolumeSnapshotsWrapper(String sessionId, String nodeId, String volumeId, String snapshotId) {
        List<FilterWithOp> filterWithOps = new ArrayList<FilterWithOp>();
        if (nodeId != null)
            filterWithOps.add(new FilterWithOp("providerNodeId", "=", nodeId));
        if (volumeId != null)
            filterWithOps.add(new FilterWithOp("parentPk", "=", volumeId));
        if (snapshotId != null)
            filterWithOps.add(new FilterWithOp("pk", "=", snapshotId));
        return catalogRestClient.getObjectsWithFilter(sessionId, volumesnapshot_attribute, filterWithOps.toArray(new FilterWithOp[0]),
        		IBMSVC2CatalogVolumeSnapshotsWrapper.class);
    }
}
