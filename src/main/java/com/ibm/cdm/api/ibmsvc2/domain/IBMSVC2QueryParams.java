/*
 * Body of a catalog query with two required fields, both checked only by @NotNull when the object
 * is validated.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Body of a catalog query: the type of resource wanted (e.g. "site") and the hrefs of the
 * resources it must be associated with.
 */
public class IBMSVC2QueryParams {

	@NotNull
	private String resourceType;
	@NotNull
	private List<String> associatedWith;

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public List<String> getAssociatedWith() {
		return associatedWith;
	}

	public void setAssociatedWith(List<String> associatedWith) {
		this.associatedWith = associatedWith;
	}
}
