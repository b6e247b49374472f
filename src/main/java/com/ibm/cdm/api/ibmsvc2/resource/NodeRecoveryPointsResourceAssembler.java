/*
 * Builds the recovery point list for one object of one IBMSVC2 source. toResource derives two link
 * builders, <controller>/<ibmsvc2Id> and that path plus /<objectType>/<objectId>. It shares both
 * builders and the catalog request parameters with every per-point assembly and with the list
 * links. It then wraps the results in a collection resource built from the query options.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2ProviderHelper;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class NodeRecoveryPointsResourceAssembler {

	@Autowired 
	private NodeRecoveryPointDetailResourceAssembler nodeRecoveryPointDetailResourceAssembler;
	
	@Autowired
	private IBMSVC2ProviderHelper ibmsvc2ProviderHelper;
	
	public NodeRecoveryPointsResource toResource(String ibmsvc2Id, String objectType, String objectId,
			IBMSVC2RecoveryPoint[] recoveryPoints, BaseQueryOptions queryOptions) {

		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
		ControllerLinkBuilder ibmsvc2IdLink = controllerLink.slash(ibmsvc2Id);
		ControllerLinkBuilder objectIdLink = ibmsvc2IdLink.slash(objectType).slash(objectId);

		String requestParams = ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions);

		List<NodeRecoveryPointDetailResource> resources = new ArrayList<NodeRecoveryPointDetailResource>();
		// An empty array still yields a collection that carries the list links.
		for (IBMSVC2RecoveryPoint recoveryPoint : recoveryPoints) {
			NodeRecoveryPointDetailResource recoveryPointResource = nodeRecoveryPointDetailResourceAssembler.toResource(
							ibmsvc2IdLink, objectIdLink, recoveryPoint, requestParams);
			resources.add(recoveryPointResource);
		}

		// Configure the links for this resource
		NodeRecoveryPointsResourceLinks links = new NodeRecoveryPointsResourceLinks();
		links.buildLinks(ibmsvc2IdLink, objectIdLink, requestParams);

		// Rewrites the sort properties in queryOptions so they point into the wrapped recovery
		// point, before queryOptions reaches buildCollectionResource. This must run only once per
		// request, because each call adds the prefix again.
		NodeRecoveryPointDetailResource.setSortWrapper(queryOptions.getSorters());

		NodeRecoveryPointsResource resource = new NodeRecoveryPointsResource();
		resource.setRecoverypoints(ResourceUtility.buildCollectionResource(resources, links, queryOptions,
				IBMSVC2Controller.class));

		return resource;
	}

}
