package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Assembler for IBMSVC2 volume detail resource api results.
 *
 */
public class VolumeDetailResourceAssembler extends IBMSVC2BaseResourceAssembler {

	/** IBMSVC2 utilities. */
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

	/**
	 * Calls security act methods.
	 */
	@Autowired
	private AuthorizationLib authorizationLib;

	/**
	 * Volume assembler.
	 */
	@Autowired
	private VolumeResourceAssembler volumeResourceAssembler;

	/**
	 * Converts the Read API return for the Volume to a VolumeDetailResource.
	 * 
	 * @param client rest, cli, database client
	 * @param volumeId The volume id.
	 * @param ibmSvc2Id IBMSVC2 id.
	 * @return A JSON representation of an IBMSVC2 VolumeDetailResource.
	 */
	public VolumeDetailResource toResource(IBMSVC2Client client, String volumeId, String ibmSvc2Id) {
		// Read
		IBMSVC2Volume volumeInfo = ibmsvc2Utils.getCliIbmsvc2Provider().getVolume(client, volumeId);
		// Make resource
		return buildVolumeResource(volumeInfo, volumeId, ibmSvc2Id);

	}

	/**
	 * Builder method for constructing our Volume Detail Resource.
	 * 
	 * @param volume The IBMSVC2 volume detail information.
	 * @param volumeId the volume id.
	 * @param ibmSvc2Id The IBMSVC2 instance.
	 * @return The Volume detail resource.
	 */
	private VolumeDetailResource buildVolumeResource(IBMSVC2Volume volume, String volumeId, String ibmSvc2Id) {
		// Initialize a VolumeResources object
		VolumeDetailResource resource = new VolumeDetailResource();

		// Fill in the generic IBMSVC2BaseResource fields.
		resource.setIbmSvc2Id(ibmSvc2Id);
		// Must run before buildLinks, which reads the site name that this call sets.
		setSiteInfo(ibmSvc2Id, resource, volume);
		resource.setVolume(volume);
		// The links use the provider's primary key, not the volumeId argument.
		String id = volume.getPrimaryKey();

		// Build links
		VolumeResourceLinks links = new VolumeResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id, resource.getVolume().getSiteId(), resource.getSiteName());
		resource.setLinks(links);

		// Return the Volume resource.
		return resource;
	}

	/**
	 * Method for constructing our Volume Detail Catalog Resource.
	 * 
	 * @param ibmsvc2Id the ibmsvc2 instance.
	 * @param volume the volume information.
	 * @param requestParams request parameters.
	 * @return the volume detail resource.
	 */
	public VolumeDetailResource toCatalogResource(String ibmsvc2Id, IBMSVC2Volume volume, String requestParams) {

		// Build the catalog links for this volume.
		VolumeResourceLinks links = new VolumeResourceLinks(ibmsvc2Id);
		// Catalog and version resources get no site info and no site link, only the links built
		// here and the RBAC path.
		links.buildCatalogLinks(ibmsvc2Id, volume.getPrimaryKey(), requestParams);

		return toResource(ibmsvc2Id, volume, links);

	}// end toCatalogResource()

	/**
	 * Converts the Read API return for the volume to a VolumeDetailResource.
	 *
	 * @param ibmsvc2Id Ibmsvc2 ID.
	 * @param volume the API result object for the volume.
	 * @param links links for resource.
	 * @return A JSON representation of an IBMSVC2 VolumeDetailResource.
	 */
	public VolumeDetailResource toResource(String ibmsvc2Id, IBMSVC2Volume volume, VolumeResourceLinks links) {
		VolumeDetailResource resource = new VolumeDetailResource();

		// Fill in the generic IBMSVC2BaseResource fields.
		resource.setVolume(volume);
		resource.setIbmSvc2Id(ibmsvc2Id);
		// Computed from the primary key as it stands now. toVersionResource calls this before
		// rewriting the key, so the RBAC path keeps the unprefixed key.
		resource.setRbacPath(volumeResourceAssembler.getRbacPath(ibmsvc2Id, volume.getPrimaryKey()));
		resource.setLinks(links);

		return resource;
	}// end toResource

	/**
	 * Method for constructing our volume Version Resource.
	 * 
	 * @param ibmsvc2Id the ibmsvc2 instance.
	 * @param volume the volume information.
	 * @param requestParams request parameters.
	 * @return the volume version resource.
	 */

	public VolumeDetailResource toVersionResource(String ibmsvc2Id, IBMSVC2Volume volume, String requestParams) {

		String recoveryPointId;
		String snapshotName;
		VolumeResourceLinks links = new VolumeResourceLinks(ibmsvc2Id);

		// Without protection info, both recoveryPointId and snapshotName stay null and are passed
		// to buildVersionLinks that way.
		recoveryPointId = volume.getProtectionInfo() != null ? volume.getProtectionInfo().getRecoveryPoint() : null;
		snapshotName = volume.getProtectionInfo() != null ? volume.getProtectionInfo().getSnapShotName() : null;
		Long sessionId = volume.getSessionId();

		// Built from the unprefixed primary key, before it is rewritten below.
		links.buildVersionLinks(ibmsvc2Id, volume.getPrimaryKey(), sessionId, snapshotName, recoveryPointId, requestParams);

		VolumeDetailResource resource = toResource(ibmsvc2Id, volume, links);

		if (volume.getProtectionInfo() != null && volume.getProtectionInfo().getProtectionTime() != null) {
			resource.setProtectionTime(volume.getProtectionInfo().getProtectionTime().toString());
		}

		// With no session id, the resource gets no sessionId field and no security scan info.
		if (sessionId != null) {
			resource.setSessionId(sessionId.toString());
			volumeResourceAssembler.setSecurityScanInfo(sessionId, resource);
		}
		// Must be saved before the rewrite below overwrites the key.
		resource.setOriginalPk(volume.getPrimaryKey());
		// This changes the volume object passed in, because getVolume returns that same object. A
		// key "42" with session 7 becomes "volume.42.7", and a second call on the same volume
		// would prefix it again.
		resource.getVolume().setPrimaryKey("volume." + resource.getVolume().getPrimaryKey() + "." + sessionId);

		return resource;
	}

}
