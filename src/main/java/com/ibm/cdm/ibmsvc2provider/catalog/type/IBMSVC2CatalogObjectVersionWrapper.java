/*
 * Jackson-bound holder for a JSON object's "contents" array, where each element is an
 * IBMSVC2CatalogObjectWrapper of T. Unknown JSON fields are skipped rather than failing.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogObjectVersionWrapper<T> {
	/**
	 * Stays null when the JSON has no contents field.
	 */
	private List<IBMSVC2CatalogObjectWrapper<T>> contents;

	public List<IBMSVC2CatalogObjectWrapper<T>> getContents() {
		return contents;
	}

	public void setContents(List<IBMSVC2CatalogObjectWrapper<T>> contents) {
		this.contents = contents;
	};
}
