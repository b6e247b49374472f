/*
 * Request body holding one index id under the JSON key "index_id".
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IndexPatchBody {

	@JsonProperty("index_id")
	private Integer indexId = null;

	public IndexPatchBody(Integer indexId) {
		this.indexId = indexId;
	}

	/**
	 * Leaves indexId null, so the field is written as null.
	 */
	public IndexPatchBody() {
	}
}
