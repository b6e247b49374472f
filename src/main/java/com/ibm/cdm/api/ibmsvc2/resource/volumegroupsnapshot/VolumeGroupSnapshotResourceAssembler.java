package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;

public class VolumeGroupSnapshotResourceAssembler extends IBMSVC2BaseResourceAssembler{
	
	/**
	 * Builds one resource from a snapshot the caller has already fetched, with no lookup. The
	 * snapshot must not be null.
	 */
	public VolumeGroupSnapshotResource toResource(IBMSVC2Client client, IBMSVC2VolumeGroupSnapshot volumeGroupSnapshot, String ibmSvc2Id)
	{
		VolumeGroupSnapshotResource resource = new VolumeGroupSnapshotResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		// Site info is set first, because buildLinks below reads the site name from the resource.
		setSiteInfo(ibmSvc2Id, resource, volumeGroupSnapshot);
		resource.setVolumeGroupSnapshot(volumeGroupSnapshot);
		String id = volumeGroupSnapshot.getPrimaryKey();
		
		VolumeGroupSnapshotResourceLinks links = new VolumeGroupSnapshotResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id,resource.getVolumeGroupSnapshot().getSiteId(),resource.getSiteName());
		resource.setLinks(links);
		return resource;
	}
}
