/*
 * Receives the login reply. Jackson fills the private field from the "sessionid" key by field
 * access, without a setter, and toString prints only that id.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Login reply. The session id comes under the lowercase key "sessionid", as in FederationGetBody.
 */
public class SessionPostResponse_200 {

	@JsonProperty("sessionid")
	private String sessionId = null;

	/**
	 * Get sessionId
	 * 
	 * @return sessionId
	 **/
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public String toString() {
		return "sessionId=" + sessionId;
	}

}
