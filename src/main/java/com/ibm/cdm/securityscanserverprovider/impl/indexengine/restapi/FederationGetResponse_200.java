/*
 * Filled by Jackson from one federation entry of the reply. It has no setters, so the
 * @JsonProperty annotations let Jackson write the private fields directly and map JSON names such
 * as fed_id to the Java names.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One federation the server belongs to. local is true when the answering server is the
 * federation's manager. Fields missing from the JSON stay null.
 */
public class FederationGetResponse_200 {

	@JsonProperty("active")
	private Boolean active = null;

	@JsonProperty("fed_id")
	private String fedId = null;

	@JsonProperty("local")
	private Boolean local = null;

	@JsonProperty("manager_hostname")
	private String managerHostname = null;

	/**
	 * Get active
	 * 
	 * @return active
	 **/
	public Boolean getActive() {
		return active;
	}

	/**
	 * Get fedId
	 * 
	 * @return fedId
	 **/
	public String getFedId() {
		return fedId;
	}

	/**
	 * Get local
	 * 
	 * @return local
	 **/
	public Boolean getLocal() {
		return local;
	}

	/**
	 * Get managerHostname
	 * 
	 * @return managerHostname
	 **/
	public String getManagerHostname() {
		return managerHostname;
	}

	@Override
	public String toString() {
		// Prints the four fields in a flat form without the class name, and prints null for any
		// field the reply lacked.
		return "active=" + active + ", fedId=" + fedId + ", local=" + local + ", managerHostname=" + managerHostname;
	}

}
