/*
 * Receives the version reply. Jackson fills release from its key by field access, and a reply
 * without that key leaves release null.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Version reply; the release string is reported as the server's version.
 */
public class VersionGetBody_200 {

	@JsonProperty("release")
	private String release = null;

	/**
	 * Get release
	 * 
	 * @return release
	 **/
	public String getRelease() {
		return release;
	}

	@Override
	public String toString() {
		return "release=" + release;
	}

}
