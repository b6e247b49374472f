package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupSnapshotNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshotListParam;

import org.springframework.beans.factory.annotation.Autowired;

public class VolumeGroupSnapshotDetailResourceAssembler extends IBMSVC2BaseResourceAssembler {

	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	/**
	 * Fetches every snapshot using an empty list param. Returns the first one whose primary key
	 * equals the requested id. If none matches, or the list is empty, it throws
	 * IBMSVC2VolumeGroupSnapshotNotFoundException.
	 */
	public VolumeGroupSnapshotDetailResource toResource(IBMSVC2Client client, String volumeGroupSnapshotId, String ibmSvc2Id) {
		IBMSVC2VolumeGroupSnapshotListParam param = new IBMSVC2VolumeGroupSnapshotListParam();
		IBMSVC2VolumeGroupSnapshot volumeGroupSnapshots[] = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumeGroupSnapshots(client, param);
		for(IBMSVC2VolumeGroupSnapshot snapshot: volumeGroupSnapshots) {
			// The id is the receiver of equals, so a null id fails here as soon as the array has
			// one entry.
			if(volumeGroupSnapshotId.equals(snapshot.getPrimaryKey())) {
				return buildVolumeGroupSnapshotResource(snapshot, volumeGroupSnapshotId, ibmSvc2Id);
			}
		}
		throw new IBMSVC2VolumeGroupSnapshotNotFoundException(volumeGroupSnapshotId);
	}
	
	private VolumeGroupSnapshotDetailResource buildVolumeGroupSnapshotResource(IBMSVC2VolumeGroupSnapshot volumeGroupSnapshot, String VolumeGroupSnapshotId, String ibmSvc2Id) {
		VolumeGroupSnapshotDetailResource resource = new VolumeGroupSnapshotDetailResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		// This must run before buildLinks, because the links read the site name back from the
		// resource.
		setSiteInfo(ibmSvc2Id, resource, volumeGroupSnapshot);
		resource.setVolumeGroupSnapshot(volumeGroupSnapshot);
		// This equals the requested id, because toResource passes only a snapshot whose key
		// matched.
		String id = volumeGroupSnapshot.getPrimaryKey();
		VolumeGroupSnapshotResourceLinks links = new VolumeGroupSnapshotResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id,resource.getVolumeGroupSnapshot().getSiteId(),resource.getSiteName());
		resource.setLinks(links);
		return resource;
	}
}
