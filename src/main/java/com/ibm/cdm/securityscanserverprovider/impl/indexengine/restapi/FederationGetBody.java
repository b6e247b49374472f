/*
 * Request body that carries only a session id, sent as JSON.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FederationGetBody {

	/**
	 * The JSON key is lowercase "sessionid", unlike the Java field name.
	 */
	@JsonProperty("sessionid")
	private String sessionId = null;
	
	public FederationGetBody(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Get sessionId
	 * 
	 * @return sessionId
	 **/
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Set sessionId
	 * 
	 **/
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
