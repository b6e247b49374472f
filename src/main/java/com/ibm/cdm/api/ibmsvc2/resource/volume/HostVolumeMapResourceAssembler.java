package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

/**
* Assembler for ECAM HostVolume map API results.
*
*/
public class HostVolumeMapResourceAssembler extends IBMSVC2BaseResourceAssembler {

	/**
	* Calls security act methods.
	*/
	@Autowired
	private AuthorizationLib authorizationLib;

	/**
	* Converts the Read API return for the HostVolume map to a HostVolumeMapResource.
	* 
	* @param client rest, cli, database client
	* @param info The API result object for the Host Volume map.
	* @param ibmSvc2Id IBMSVC2 ID.
	* @param hostId The host id.
	* @return A JSON representation of an IBMSVC2 HostVolumeMapResource.
	*/
	public HostVolumeMapResource toResource(IBMSVC2Client client, IBMSVC2HostVolumeMap info, String ibmSvc2Id, String hostId) {
		HostVolumeMapResource resource = new HostVolumeMapResource();

		// Fill in the generic IBMSVC2BaseResource fields.
		resource.setIbmSvc2Id(ibmSvc2Id);
		// Must run before buildLinks, which reads the site name that this call sets on the
		// resource.
		setSiteInfo(ibmSvc2Id, resource, info);
		resource.setHostVolumeMap(info);
		// Taken from info rather than passed in, so info must be non-null.
		String volumeId = info.getVolumeId();

		// Build links
		HostVolumeMapResourceLinks links = new HostVolumeMapResourceLinks(ibmSvc2Id);
		// Each map in a collection gets its own self link, built from the shared hostId plus its
		// own volume id.
		links.buildLinks(ibmSvc2Id, hostId, volumeId, resource.getHostVolumeMap().getSiteId(), resource.getSiteName());
		resource.setLinks(links);

		// Return the HostVolumeMap resource.
		return resource;
	}// end toResource

}// End Class
