/*
 * Builds one volume group detail resource for the REST API. toResource fetches the group by id
 * through the CLI provider, then buildVolumeGroupResource fills in the system id, site info, the
 * group itself and its links.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Transform the IBMSVC2VolumeGroup DTO object from Provider to VolumeGroupDetailResource object for
 * REST API service 
 * 
 *
 */
public class VolumeGroupDetailResourceAssembler extends IBMSVC2BaseResourceAssembler {

	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	public VolumeGroupDetailResource toResource(IBMSVC2Client client, String VolumeGroupId, String ibmSvc2Id) {
		IBMSVC2VolumeGroup volumeGroup = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumeGroup(client, VolumeGroupId);
		return buildVolumeGroupResource(volumeGroup, VolumeGroupId, ibmSvc2Id);
	}
	
	private VolumeGroupDetailResource buildVolumeGroupResource(IBMSVC2VolumeGroup volumeGroup, String VolumeGroupId, String ibmSvc2Id) {
		VolumeGroupDetailResource resource = new VolumeGroupDetailResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		// Runs before the link step, which reads resource.getSiteName().
		setSiteInfo(ibmSvc2Id, resource, volumeGroup);

        // Must be set before buildLinks, which reads the site id back through
        // resource.getVolumeGroup().
        resource.setVolumeGroup(volumeGroup);

        // The links use the provider's primary key rather than the VolumeGroupId argument.
        String id = volumeGroup.getPrimaryKey();

        VolumeGroupResourceLinks links = new VolumeGroupResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id, id, resource.getVolumeGroup().getSiteId(), resource.getSiteName());
        resource.setLinks(links);

        return resource;
	}
}
