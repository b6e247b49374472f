/*
 * Request body that carries the name of an index to create or address.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IndexPostBody {

	/**
	 * With no name given, Jackson uses the field name, so the JSON key is "indexname".
	 */
	@JsonProperty
	private String indexname = null;

	public IndexPostBody(String indexname) {
		this.indexname = indexname;
	}

	/**
	 * @return the indexname
	 */
	public String getIndexname() {
		return indexname;
	}

	/**
	 * @param indexname
	 *            the indexname to set
	 */
	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}

}
