/*
 * Request body for running a policy locally: email list, policy name, directory and Filters, all
 * set once through the constructor. It has no setters or getters, so Jackson reads the annotated
 * fields directly.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PolicyExecLocalPostBody {

	/**
	 * The JSON key starts with a capital L and must match exactly.
	 */
	@JsonProperty("List_of_email_addresses")
	private List<String> listOfEmailAddresses = null;

	@JsonProperty("policy")
	private String policy = null;

	@JsonProperty("directory")
	private String directory = null;

	@JsonProperty("filter")
	private Filters filter = null;

	/**
	 * Stores the given list and Filters references without copying, so later changes by the caller
	 * show up in the body.
	 */
	public PolicyExecLocalPostBody(List<String> listOfEmailAddresses, String policy, String directory,
			Filters filter) {
		this.listOfEmailAddresses = listOfEmailAddresses;
		this.policy = policy;
		this.directory = directory;
		this.filter = filter;
	}

	@Override
	public String toString() {
		return "PolicyExecLocalPostBody [listOfEmailAddresses=" + listOfEmailAddresses
				+ ", policy=" + policy + ", directory=" + directory + ", filter=" + filter + "]";
	}

}
