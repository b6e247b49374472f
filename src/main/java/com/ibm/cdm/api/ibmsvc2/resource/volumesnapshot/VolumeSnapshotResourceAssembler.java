/*
 * Builds a list-item resource from a snapshot that has already been fetched. It sets the storage
 * system id, the site info and the snapshot, then attaches self, up and site links keyed by the
 * snapshot's primary key. The collection assembler calls it once per element.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;

public class VolumeSnapshotResourceAssembler extends IBMSVC2BaseResourceAssembler {

    public VolumeSnapshotResourceAssembler() {
        super();
    }

    public VolumeSnapshotResource toResource(IBMSVC2Client client, IBMSVC2VolumeSnapshot volumeSnapshot,
            String ibmSvc2Id) {
        VolumeSnapshotResource resource = new VolumeSnapshotResource();

        // resource mappings
        resource.setIbmSvc2Id(ibmSvc2Id);
        // This must precede buildLinks, which takes the site name this call sets.
        setSiteInfo(ibmSvc2Id, resource, volumeSnapshot);

        resource.setVolumeSnapshot(volumeSnapshot);

        String id = volumeSnapshot.getPrimaryKey();
        VolumeSnapshotResourceLinks links = new VolumeSnapshotResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id, id, resource.getVolumeSnapshot().getSiteId(), resource.getSiteName());
        resource.setLinks(links);

        return resource;
    }
}
