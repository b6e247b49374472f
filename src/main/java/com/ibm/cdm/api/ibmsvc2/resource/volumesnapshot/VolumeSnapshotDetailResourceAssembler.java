/*
 * Looks up one volume snapshot by primary key and wraps it as a detail resource with site info and
 * links. toResource fetches the whole snapshot list through the CLI provider, scans it, and passes
 * the first match to buildVolumeSnapshotResource. If nothing matches, it throws the not-found
 * exception.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeSnapshotNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;

import org.springframework.beans.factory.annotation.Autowired;

public class VolumeSnapshotDetailResourceAssembler extends IBMSVC2BaseResourceAssembler {

    @Autowired
    private IBMSVC2Utils ibmsvc2Utils;

    public VolumeSnapshotDetailResourceAssembler() {
        super();
    }

    public VolumeSnapshotDetailResource toResource(IBMSVC2Client client, String volumeSnapshotId, String ibmSvc2Id) {
        IBMSVC2VolumeSnapshot[] volumeSnapshots = null;

        IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();

        // The list is fetched with a new, unconfigured param and a null third argument, and the
        // loop below does the filtering by id.
        volumeSnapshots = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumeSnapshots(client, param, null);

        for (IBMSVC2VolumeSnapshot snapshot : volumeSnapshots) {
            // volumeSnapshotId is the receiver, so a null id throws NullPointerException, while a
            // snapshot with a null key simply does not match; with duplicate keys the first wins.
            if (volumeSnapshotId.equals(snapshot.getPrimaryKey())) {
                return buildVolumeSnapshotResource(snapshot, volumeSnapshotId, ibmSvc2Id);
            }
        }
        // Also reached when the provider returns an empty array.
        throw new IBMSVC2VolumeSnapshotNotFoundException(volumeSnapshotId);
    }

    private VolumeSnapshotDetailResource buildVolumeSnapshotResource(IBMSVC2VolumeSnapshot volumeSnapshot,
            String VolumeSnapshotId, String ibmSvc2Id) {
        VolumeSnapshotDetailResource resource = new VolumeSnapshotDetailResource();

        resource.setIbmSvc2Id(ibmSvc2Id);
        // This must run before buildLinks, which reads the site name that setSiteInfo fills in.
        setSiteInfo(ibmSvc2Id, resource, volumeSnapshot);

        resource.setVolumeSnapshot(volumeSnapshot);

        String id = volumeSnapshot.getPrimaryKey();
        VolumeSnapshotResourceLinks links = new VolumeSnapshotResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id, id, resource.getVolumeSnapshot().getSiteId(), resource.getSiteName());
        resource.setLinks(links);

        return resource;
    }
}
