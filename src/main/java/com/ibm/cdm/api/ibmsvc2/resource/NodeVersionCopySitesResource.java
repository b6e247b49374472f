/*
 * Copy site list returned for SITE queries. It extends NodeQueryResource so it can stand where a
 * query result is expected. Its collection's fields are unwrapped into the same JSON object, with
 * naming taken from the listed mix-in.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes={CollectionResource.class, NodeVersionCopySitesResourceNameMixIn.class})
public class NodeVersionCopySitesResource extends NodeQueryResource {

	@JsonUnwrapped
	private CollectionResource<NodeVersionCopySiteResource> sites;

	
	public CollectionResource<NodeVersionCopySiteResource> getSites() {
		return sites;
	}

	public void setSites(CollectionResource<NodeVersionCopySiteResource> sites) {
		this.sites = sites;
	}

	
}
