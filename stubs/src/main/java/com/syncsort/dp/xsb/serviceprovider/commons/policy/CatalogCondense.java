// Stand-in for the host server's framework (not part of this project's code): removes catalog records of copies that no longer exist on storage.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.serviceprovider.helper.vmware.type.RecoveryPoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CatalogCondense {

    private static final Logger logger = LoggerFactory.getLogger(CatalogCondense.class);
    private static final String ALL = XSBFilterCriteria.CollectionCriteria.BASEANDVERSION.name();

    /**
     * Deletes the snapshot's record. With withReferences, the volume versions that name the
     * snapshot and the snapshot's recovery point are deleted too.
     */
    public void condenseVolumeSnapshot(IBMSVC2VolumeSnapshot snapshot, ProtectionCatalogProviderContext catalog,
            boolean withReferences) {
        if (snapshot == null || snapshot.getPrimaryKey() == null) {
            return;
        }
        String pk = snapshot.getPrimaryKey();
        catalog.delete(new IBMSVC2VolumeSnapshot(),
                ApiFilterUtils.getFilterString(ApiFilterUtils.getFilterSpec("pk", "=", pk)), ALL);
        if (withReferences) {
            catalog.delete(new IBMSVC2Volume(), ApiFilterUtils
                    .getFilterString(ApiFilterUtils.getFilterSpec("protectionInfo.snapshotIds", "=", pk)), ALL);
            if (snapshot.getRecoveryPoint() != null) {
                catalog.delete(new RecoveryPoint(), ApiFilterUtils
                        .getFilterString(ApiFilterUtils.getFilterSpec("pk", "=", snapshot.getRecoveryPoint())), ALL);
            }
        }
        logger.info("Catalog condense: removed snapshot " + snapshot.getName() + " (" + pk + ")");
    }

    /**
     * Deletes the record of an emulated consistency group (every version). With withReferences,
     * the copies of the group's run on its node are deleted too: the volume snapshots, the volume
     * versions and the recovery points of the group's job session.
     */
    public void condenseEmulatedConsistencccyGroup(IBMSVC2EmulatedConsistGroup group,
            ProtectionCatalogProviderContext catalog, boolean withReferences) {
        if (group == null || group.getPrimaryKey() == null) {
            return;
        }
        catalog.delete(new IBMSVC2EmulatedConsistGroup(),
                ApiFilterUtils.getFilterString(ApiFilterUtils.getFilterSpec("pk", "=", group.getPrimaryKey())), ALL);
        if (withReferences && group.getSessionId() != null) {
            String run = ApiFilterUtils.getFilterString(ApiFilterUtils.addFilterSpec(ApiFilterUtils.addFilterSpec(
                    ApiFilterUtils.getFilterSpec("jobId", "=", group.getJobId()), "sessionId", "=", group.getSessionId()),
                    "providerNodeId", "=", group.getProviderNodeId()));
            catalog.delete(new IBMSVC2VolumeSnapshot(), run, ALL);
            catalog.delete(new IBMSVC2Volume(), run, ALL);
            catalog.delete(new RecoveryPoint(), run, ALL);
        }
        logger.info("Catalog condense: removed consistency group " + group.getName() + " (" + group.getPrimaryKey() + ")");
    }
}
