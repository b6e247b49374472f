/*
 * Produces the JSON string for the mdisk list of a system, optionally scoped to one mdisk group.
 * toResource fetches the disks through the CLI provider, and buildMDisksResource turns each
 * non-null disk into a resource through MDiskResourceAssembler and wraps them with collection and
 * paging links. The private mapper then serialises the result. The mapper is created in init after
 * injection, so toResource depends on init having run first.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class MDisksResourceAssembler {
	
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

	@Autowired
	private MDiskResourceAssembler mDiskResourceAssembler;

	@Autowired
	private AuthorizationLib authorizationLib;
	
	/**
	 * A mapper of this class's own, built with new, so the mix-ins registered below shape only
	 * this list's output.
	 */
	private ObjectMapper mapper;

	@PostConstruct
	private void init() {
		mapper = new ObjectMapper();
		// The collection wrapper gets MDisksResourceNameMixin, whose getElements annotation names
		// the element list "mdisks" in the output.
		mapper.addMixInAnnotations(CollectionResource.class, MDisksResourceNameMixin.class);
		mapper.addMixInAnnotations(IBMSVC2MDisk.class, MDiskResourceNameMixin.class);
	}
	
	public String toResource(IBMSVC2Client client, String ibmSvc2Id, String mdiskGroupId, BaseQueryOptions queryOptions) {

		IBMSVC2MDisk[] mdisks = null;
		mdisks = ibmsvc2Utils.getCliIbmsvc2Provider().getMDisks(client, mdiskGroupId);
		CollectionResource<MDiskResource> resource = buildMDisksResource(client, mdisks, ibmSvc2Id, queryOptions);
		return IBMSVC2Util.jsonToString(mapper, resource);
	}

	private CollectionResource<MDiskResource> buildMDisksResource(IBMSVC2Client client, IBMSVC2MDisk[] mdisks,
			String ibmSvc2Id, BaseQueryOptions queryOptions) {

		List<MDiskResource> resources = new ArrayList<>();

		for (IBMSVC2MDisk mdisk : mdisks) {
			// Null entries in the provider's array are skipped, so the total passed to the page
			// links counts only the built resources.
			if(mdisk != null) {
				resources.add(mDiskResourceAssembler.toResource(client, mdisk, ibmSvc2Id));
			}
		}

		MDisksResourceLinks mdisksResourceLinks = new MDisksResourceLinks(ibmSvc2Id);
		mdisksResourceLinks.buildLinks(ibmSvc2Id);
		ResourceUtility.addPageLinksWithTotal(mdisksResourceLinks, IBMSVC2Controller.class, resources.size(), queryOptions);
		CollectionResource<MDiskResource> diskCollectionResource = ResourceUtility.buildCollectionResource(resources, mdisksResourceLinks, queryOptions, IBMSVC2Controller.class);

		return diskCollectionResource;
	}

}
