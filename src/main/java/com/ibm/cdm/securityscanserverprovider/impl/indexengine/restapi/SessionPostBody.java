/*
 * Holds the username, password and client that a login sends as its JSON body. Jackson writes each
 * field under the lowercase key in its annotation. The constructor sets all three values, and the
 * class has no setters.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Login request. client is the address of the calling server.
 */
public class SessionPostBody {

	@JsonProperty("username")
	private String username = null;

	@JsonProperty("password")
	private String password = null;

	@JsonProperty("client")
	private String client = null;

	public SessionPostBody(String username, String password, String client) {
		this.username = username;
		this.password = password;
		this.client = client;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getClient() {
		return client;
	}

}
