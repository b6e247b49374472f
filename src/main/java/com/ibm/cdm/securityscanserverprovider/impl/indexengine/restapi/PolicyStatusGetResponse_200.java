/*
 * Status of one policy as returned by the server, filled by Jackson from JSON into private fields.
 * Every field has a getter that returns it as stored, including null for keys that were absent.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PolicyStatusGetResponse_200 {

	@JsonProperty("policy")
	private String policy = null;

	/**
	 * Holds the number of the last job, the same kind of number as job_number in the job status
	 * response.
	 */
	@JsonProperty("last_job_number")
	private Long lastJobNumber = null;

	@JsonProperty("last_job_state")
	private String lastJobState = null;

	@JsonProperty("policy_state")
	private String policyState = null;

	@JsonProperty("directory")
	private String directory = null;

	/**
	 * Deserialized into Filters through that class's field annotations.
	 */
	@JsonProperty("job_filter")
	private Filters jobFilter = null;

	/**
	 * The JSON key starts with a capital L and must match exactly.
	 */
	@JsonProperty("List_of_email_addresses")
	private List<String> listOfEmailAddresses = null;

	@JsonProperty("license_overdraft_msg")
	private String licenseOverdraftMsg = null;

	/**
	 * Get policy
	 * 
	 * @return policy
	 **/
	public String getPolicy() {
		return policy;
	}

	/**
	 * Get lastJobNumber
	 * 
	 * @return lastJobNumber
	 **/
	public Long getLastJobNumber() {
		return lastJobNumber;
	}

	/**
	 * Get lastJobState
	 * 
	 * @return lastJobState
	 **/
	public String getLastJobState() {
		return lastJobState;
	}

	/**
	 * Get policyState
	 * 
	 * @return policyState
	 **/
	public String getPolicyState() {
		return policyState;
	}

	/**
	 * Get directory
	 * 
	 * @return directory
	 **/
	public String getDirectory() {
		return directory;
	}

	/**
	 * Get jobFilter
	 * 
	 * @return jobFilter
	 **/
	public Filters getJobFilter() {
		return jobFilter;
	}

	/**
	 * Get listOfEmailAddresses
	 * 
	 * @return listOfEmailAddresses
	 **/
	public List<String> getListOfEmailAddresses() {
		// Returns the list itself, so changes by the caller alter this object.
		return listOfEmailAddresses;
	}

	/**
	 * Get licenseOverdraftMsg
	 * 
	 * @return licenseOverdraftMsg
	 **/
	public String getLicenseOverdraftMsg() {
		return licenseOverdraftMsg;
	}

	@Override
	public String toString() {
		// jobFilter prints through Filters.toString, giving its include and exclude lists.
		return "policy=" + policy + ", lastJobNumber=" + lastJobNumber + ", lastJobState=" + lastJobState
				+ ", policyState=" + policyState + ", directory=" + directory + ", jobFilter=" + jobFilter
				+ ", listOfEmailAddresses=" + listOfEmailAddresses + ", licenseOverdraftMsg=" + licenseOverdraftMsg;
	}
	

}
