/*
 * Progress counts for a job, read from JSON by Jackson into private fields that have no getters.
 * It is only readable through toString.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Bsprogress implements Serializable {
	@JsonProperty("ndirs")
	private Integer ndirs = null;

	@JsonProperty("nfiles")
	private Integer nfiles = null;

	@JsonProperty("levels")
	private BsprogressLevel[] levels = null;

	@Override
	public String toString() {
		// Concatenating the levels array prints its identity string, not the level entries.
		return "Bsprogress [" + "ndirs : " + ndirs + " # " + "nfiles : " + nfiles + ", # " + "level : " + levels + "]";
	}
	
}
