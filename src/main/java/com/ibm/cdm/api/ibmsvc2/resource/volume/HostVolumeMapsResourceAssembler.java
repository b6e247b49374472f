package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Assembler for HIV HostVolume Maps resource.
 *
 */
public class HostVolumeMapsResourceAssembler {

	/** IBMSVC2 utilities. */
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

	/**
	 * ECAM Host individual hostvolumemap resource assembler.
	 */
	@Autowired
	private HostVolumeMapResourceAssembler hostVolumeMapResourceAssembler;

	/**
	 * Calls security act methods.
	 */
	@Autowired
	private AuthorizationLib authorizationLib;

	/**
	 * Used to marshall JSON.
	 */
	private ObjectMapper mapper;

	/**
	 * Initialize the Jackson ObjectMapper and set up the mixins.
	 */
	@PostConstruct
	private void init() {
		// Set up the Jackson json marshaller.
		mapper = new ObjectMapper();

		// Configure a Resource mixin so the collection elements are returned
		// under the plural name "hostvolumemaps".
		mapper.addMixInAnnotations(CollectionResource.class, HostVolumeMapsResourceNameMixin.class);

		// Ignore the DTO provider type fields.
		mapper.addMixInAnnotations(IBMSVC2HostVolumeMap.class, DTOProviderBaseTypeIgnoreMixin.class);
	}

	/**
	 * Converts the Read API return for hostvolumemaps to an HIV friendly model.
	 * 
	 * @param client       ibmsvc2 client.
	 * @param hostId       host id.
	 * @param ibmSvc2Id    ibmsvc2 id.
	 * @param queryOptions query options.
	 * @return A JSON representation of a collection of hostvolumemaps.
	 */
	public String toResource(IBMSVC2Client client, String hostId, String ibmSvc2Id, BaseQueryOptions queryOptions) {

		IBMSVC2HostVolumeMap[] hostVolumeMapInfo = ibmsvc2Utils.getCliIbmsvc2Provider().getHostVolumeMaps(client, hostId);

		CollectionResource<HostVolumeMapResource> resource;

		// Build HostVolumeMap Resource.
		resource = buildHostVolumeMapResource(client, hostVolumeMapInfo, ibmSvc2Id, hostId, queryOptions);

		// Serialized with this class's own mapper so that the list appears under "hostvolumemaps"
		// and the mixins from init apply; the caller gets a JSON string, not a resource.
		return IBMSVC2Util.jsonToString(mapper, resource);

	}

	/**
	 * Builder method for constructing our Host Volume Map Resource.
	 * 
	 * @param client         ibmsvc2 client
	 * @param hostVolumeMaps the ECAM hostvolumemap info.
	 * @param ibmSvc2Id      the IBMSVC2 instance.
	 * @param hostId         the id of the host.
	 * @param queryOptions   query options.
	 * @return The HostVolumeMap resource collection.
	 */
	private CollectionResource<HostVolumeMapResource> buildHostVolumeMapResource(IBMSVC2Client client, IBMSVC2HostVolumeMap[] hostVolumeMaps, String ibmSvc2Id, String hostId,
			BaseQueryOptions queryOptions) {
		// Array to hold the results of the resources for the collection.
		List<HostVolumeMapResource> resourceResults = new ArrayList<>();

		// hostVolumeMaps must be non-null, or the loop throws NullPointerException; null entries
		// are skipped.
		for (IBMSVC2HostVolumeMap next : hostVolumeMaps) {
			if (next != null) {

				HostVolumeMapResource resource = hostVolumeMapResourceAssembler.toResource(client, next, ibmSvc2Id, hostId);

				// Add resource result to resource results.
				resourceResults.add(resource);
			}
		}

		// Now we have our array of HostVolumeMapResources, set the links and construct a
		// CollectionResource object.
		HostVolumeMapsResourceLinks links = new HostVolumeMapsResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, hostId);

		// The total is the count after null entries are dropped, not the array length: 3 entries
		// with one null give a total of 2.
		ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resourceResults.size(), queryOptions);

		CollectionResource<HostVolumeMapResource> collection;
		collection = ResourceUtility.buildCollectionResource(resourceResults, links, queryOptions, IBMSVC2Controller.class);
		return collection;
	}

}
