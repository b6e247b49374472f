package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

/**
* Assembler for HostVolume map detail resource api results.
*
*/
public class HostVolumeMapDetailResourceAssembler extends IBMSVC2BaseResourceAssembler {

	/** IBMSVC2 utilities. */
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

	/**
	* Calls security act methods.
	*/
	@Autowired
	private AuthorizationLib authorizationLib;

	/**
	* Converts the Read API return for the HostVolumeMap to a HostVolumeMapDetailResource.
	* 
	* @param client rest, cli, database client
	* @param hostId The host object id.
	* @param volumeId The volume object id.
	* @param ibmSvc2Id IBMSVC2 id.
	* @return A JSON representation of an IBMSVC2 HostVolumeMapDetailResource.
	*/

	public HostVolumeMapDetailResource toResource(IBMSVC2Client client, String hostId, String volumeId, String ibmSvc2Id) {
		// Read detail
		IBMSVC2HostVolumeMap hostVolumeMap = ibmsvc2Utils.getCliIbmsvc2Provider().getHostVolumeMap(client, hostId, volumeId);
		
		// Make resource
		return buildHostVolumeMapResource(hostVolumeMap, ibmSvc2Id, hostId);

	}// End toResource

	/**
	* Builder method for constructing our HostVolumeMap Detail Resource.
	* 
	* @param hostVolMap The HostVolumeMap detail information.
	* @param ibmSvc2Id The IBMSVC2 instance.
	* @param hostId The host object id.
	* @return The HostVolumeMap resource.
	*/
	private HostVolumeMapDetailResource buildHostVolumeMapResource(IBMSVC2HostVolumeMap hostVolMap, String ibmSvc2Id, String hostId) {
		// Initialize a HostVolumeMapResources object
		HostVolumeMapDetailResource resource = new HostVolumeMapDetailResource();

		// Fill in the generic IBMSVC2BaseResource fields.
		resource.setIbmSvc2Id(ibmSvc2Id);
		// setSiteInfo must run before the links are built, because buildLinks below takes the site
		// name from resource.getSiteName().
		setSiteInfo(ibmSvc2Id, resource, hostVolMap);
		resource.setHostVolumeMap(hostVolMap);
		// The volume id for the self link comes from the map the provider returned, not from the
		// volumeId request argument. hostVolMap must be non-null, since it is dereferenced here.
		String volumeId = hostVolMap.getVolumeId();

		// Build links
		HostVolumeMapResourceLinks links = new HostVolumeMapResourceLinks(ibmSvc2Id);
		// The site id is read from the stored map, while the site title is the name that
		// setSiteInfo filled in above.
		links.buildLinks(ibmSvc2Id, hostId, volumeId, resource.getHostVolumeMap().getSiteId(), resource.getSiteName());
		resource.setLinks(links);

		// Return the HostVolumeMap resource.
		return resource;
	}

}// End Class
