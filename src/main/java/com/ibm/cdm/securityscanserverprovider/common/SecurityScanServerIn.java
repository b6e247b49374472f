/*
 * Holds the input for one scan server as a mutable bean whose fields are protected, so subclasses
 * can read them directly. The two property maps are kept non-null, so callers can put entries
 * without a null check. toString leaves out the password, so a logged instance does not show it.
 */
package com.ibm.cdm.securityscanserverprovider.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Input of a security scan server: login credentials, server type, registration properties
 * (e.g. the server and client addresses) and scan properties. Serialized as JSON for storage; the
 * caller clears the password before that.
 */
public class SecurityScanServerIn {

	protected String username;
	protected String password;
	protected String serverType;

	/**
	 * Never null: both maps start empty, and a null given to a setter is replaced by an empty map.
	 */
	protected Map<String, Object> regProperties = new HashMap<String, Object>();
	protected Map<String, Object> scanProperties = new HashMap<String, Object>();

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	/**
	 * Returns the live map rather than a copy, so callers' changes appear here.
	 */
	public Map<String, Object> getRegProperties() {
		return regProperties;
	}

	public void setRegProperties(Map<String, Object> regProperties) {
		// A non-null map is kept by reference, so the caller's later changes show here too; a null
		// one is replaced by a new empty HashMap.
		this.regProperties = regProperties != null ? regProperties : new HashMap<String, Object>();
	}

	public Map<String, Object> getScanProperties() {
		return scanProperties;
	}

	public void setScanProperties(Map<String, Object> scanProperties) {
		// Follows the same rule as setRegProperties: it keeps a non-null map by reference and
		// replaces null with an empty map.
		this.scanProperties = scanProperties != null ? scanProperties : new HashMap<String, Object>();
	}

	@Override
	public String toString() {
		return "SecurityScanServerIn [username=" + username + ", serverType=" + serverType + ", regProperties="
				+ regProperties + ", scanProperties=" + scanProperties + "]";
	}
}
