/*
 * Turns a volume group the caller already fetched into a list-item VolumeGroupResource, with no
 * provider lookup; VolumeGroupsResourceAssembler calls it once per group.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;

/**
 * Transform the IBMSVC2VolumeGroup DTO object from Provider to VolumeGroupResource object for
 * REST API service 
 * 
 *
 */
public class VolumeGroupResourceAssembler extends IBMSVC2BaseResourceAssembler {

	public VolumeGroupResource toResource(IBMSVC2Client client, IBMSVC2VolumeGroup volumeGroup, String ibmSvc2Id) {
		VolumeGroupResource resource = new VolumeGroupResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		setSiteInfo(ibmSvc2Id, resource, volumeGroup);
		
        resource.setVolumeGroup(volumeGroup);

        // This key becomes the id in the self link and in the volume filter query.
        String id = volumeGroup.getPrimaryKey();

        VolumeGroupResourceLinks links = new VolumeGroupResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id, id, resource.getVolumeGroup().getSiteId(), resource.getSiteName());
        resource.setLinks(links);

        return resource;
	}
}
