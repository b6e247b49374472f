/*
 * Produces the JSON string for the list of mdisk groups on a system. toResource fetches every
 * group through the CLI provider, and buildMDiskGroupsResource keeps the non-null groups that pass
 * the safeguarded filter and turns each one into a resource through MDiskGroupResourceAssembler.
 * It then adds collection and paging links, and the mapper set up in init serialises the result.
 * The safeguarded query option decides which pools appear, and a request without it lists the same
 * pools as one with false.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class MDiskGroupsResourceAssembler {
	
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

	@Autowired
	private MDiskGroupResourceAssembler mDiskGroupResourceAssembler;

	@Autowired
	private AuthorizationLib authorizationLib;

	private ObjectMapper mapper;

	@PostConstruct
	private void init() {
		mapper = new ObjectMapper();
		// These mix-ins are registered only on this mapper: one for the collection wrapper and one
		// for each group inside it.
		mapper.addMixInAnnotations(CollectionResource.class, MDiskGroupsResourceNameMixin.class);
		mapper.addMixInAnnotations(IBMSVC2MDiskGroup.class, MDiskGroupResourceNameMixin.class);
	}

	public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions) {

		IBMSVC2MDiskGroup[] mdiskGroups = null;
		mdiskGroups = ibmsvc2Utils.getCliIbmsvc2Provider().getMDiskGroups(client);
		CollectionResource<MDiskGroupResource> resource = buildMDiskGroupsResource(client, mdiskGroups, ibmSvc2Id, queryOptions);
		return IBMSVC2Util.jsonToString(mapper, resource);
	}

	private CollectionResource<MDiskGroupResource> buildMDiskGroupsResource(IBMSVC2Client client, IBMSVC2MDiskGroup[] mdiskGroups,
			String ibmSvc2Id, BaseQueryOptions queryOptions) {

		List<MDiskGroupResource> resources = new ArrayList<>();
		// This is null when the request has no safeguarded option; the branches below handle null,
		// true and false separately.
		Boolean limitToSafeguardPool = IBMSVC2Util.getSafeguardedParam(queryOptions);
		for (IBMSVC2MDiskGroup mdiskGroup : mdiskGroups) {
			if(mdiskGroup != null) {
				// no parameter or false: only non-safeguarded pools; true: only safeguarded pools
				if (limitToSafeguardPool == null) {
					if (!isSafeguardedPool(mdiskGroup)) {
						resources.add(mDiskGroupResourceAssembler.toResource(client, mdiskGroup, ibmSvc2Id));
					}
				} else if (limitToSafeguardPool == true) {
					if (isSafeguardedPool(mdiskGroup)) {
						resources.add(mDiskGroupResourceAssembler.toResource(client, mdiskGroup, ibmSvc2Id));
					}
				} else if (limitToSafeguardPool == false) {
					if (!isSafeguardedPool(mdiskGroup)) {
						resources.add(mDiskGroupResourceAssembler.toResource(client, mdiskGroup, ibmSvc2Id));
					}
				}
			}
		}

		MDiskGroupsResourceLinks mdiskGroupsResourceLinks = new MDiskGroupsResourceLinks(ibmSvc2Id);
		mdiskGroupsResourceLinks.buildLinks(ibmSvc2Id);
		// The total is the count after filtering. For example, 5 groups with 2 safeguarded and no
		// option give a total of 3.
		ResourceUtility.addPageLinksWithTotal(mdiskGroupsResourceLinks, IBMSVC2Controller.class, resources.size(), queryOptions);
		CollectionResource<MDiskGroupResource> mdiskGroupCollectionResource = ResourceUtility.buildCollectionResource(resources, mdiskGroupsResourceLinks, queryOptions, IBMSVC2Controller.class);

		return mdiskGroupCollectionResource;
	}

	private boolean isSafeguardedPool(IBMSVC2MDiskGroup mdiskGroup) {
		// A pool counts as safeguarded only when its owner type is exactly safeguarded_copy; a
		// null owner type counts as non-safeguarded.
		return "safeguarded_copy".equals(mdiskGroup.getOwnerType());
	}
}
