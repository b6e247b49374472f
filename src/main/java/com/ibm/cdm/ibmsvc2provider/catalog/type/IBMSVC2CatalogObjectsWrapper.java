/*
 * Jackson-bound holder for a JSON object's "children" array, where each element is an
 * IBMSVC2CatalogObjectWrapper of T. Unknown JSON fields are skipped rather than failing.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogObjectsWrapper<T> {
	/**
	 * Stays null when the JSON has no children field.
	 */
	private List<IBMSVC2CatalogObjectWrapper<T>> children;

	public List<IBMSVC2CatalogObjectWrapper<T>> getChildren() {
		return children;
	}

	public void setChildren(List<IBMSVC2CatalogObjectWrapper<T>> children) {
		this.children = children;
	}
}
