/*
 * One level of job progress: bytes done so far against total bytes, a filter level, a file type
 * and a path, all filled from JSON fields by Jackson.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BsprogressLevel implements Serializable {
	@JsonProperty("sofar_bytes")
	private Long sofarBytes = null;

	@JsonProperty("total_bytes")
	private Long totalBytes = null;

	@JsonProperty("filter_level")
	private Integer filterLevel = null;

	@JsonProperty("ftype")
	private String ftype = null;

	@JsonProperty("path")
	private String path = null;

	@Override
	public String toString() {
		// Fields absent from the JSON print as null, because each field starts as null.
		return "BsprogressLevel [" + "sofarBytes : " + sofarBytes + " # " + "totalBytes : " + totalBytes + " # "
				+ "filterLevel=" + filterLevel + " # " + "ftype : " + ftype + " # " + "path : " + path + "]";
	}

}
