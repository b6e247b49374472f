/*
 * Snapshot of one job's status as returned by the server, filled by Jackson from JSON into private
 * fields. It has no getters, so toString is the only way the class itself exposes the values. It
 * nests a Filters object and an array of Bsprogress entries.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class JobStatusGetResponse_200 {

	@JsonProperty("policy")
	private String policy = null;

	@JsonProperty("job_number")
	private Long jobNumber = null;

	@JsonProperty("state")
	private String state = null;

	@JsonProperty("statemsg")
	private String statemsg = null;

	@JsonProperty("policy_state")
	private String policyState = null;

	@JsonProperty("nfs_export")
	private String nfsExport = null;

	/**
	 * Deserialized into Filters through that class's field annotations and its no-argument
	 * constructor.
	 */
	@JsonProperty("job_filter")
	private Filters jobFilter = null;

	/**
	 * An array of progress entries; toString prints the array's identity rather than its contents.
	 */
	@JsonProperty("bsprogress")
	private Bsprogress[] bsprogress = null;

	@JsonProperty("hostname")
	private String hostname = null;

	@JsonProperty("storage_cont_fmt")
	private String storageContFmt = null;

	/**
	 * The JSON key starts with a capital L and must match exactly.
	 */
	@JsonProperty("List_of_email_addresses")
	private List<String> listOfEmailAddresses = null;

	@JsonProperty("license_overdraft_msg")
	private String licenseOverdraftMsg = null;
	
	@JsonProperty("nnew")
	private Integer nnew = null;
	
	@JsonProperty("nnew_infected")
	private Integer nnewInfected = null;

	@JsonProperty("total_bytes_in_backups")
	private Long totalBytesInBackups = null;

	@JsonProperty("total_unknown_unsupported_bytes")
	private Long totalUnknownUnsupportedBytes = null;

	/**
	 * The unknown-bytes percentage is an Integer while the missing-data percentage below is a
	 * Long, so values outside the Integer range only fit the latter.
	 */
	@JsonProperty("percentage_unknown_unsupported_bytes")
	private Integer percentageUnknownUnsupportedBytes = null;

	@JsonProperty("total_missing_data_bytes")
	private Long totalMissingDataBytes = null;

	@JsonProperty("percentage_missing_data_bytes")
	private Long percentageMissingDataBytes = null;

	@JsonProperty("missing_directories")
	private Integer missingDirectories = null;

	/**
	 * The ie_idx_ fields carry the id, state and message of a related indexing job, separate from
	 * job_number and state above.
	 */
	@JsonProperty("ie_idx_job_id")
	private Integer ieIdxJobId = null;

	@JsonProperty("ie_idx_job_state")
	private String ieIdxJobState = null;

	@JsonProperty("ie_idx_job_state_msg")
	private String ieIdxJobStateMsg = null;

	@JsonProperty("nowtm")
	private Long nowtm = null;

	/**
	 * A Boolean wrapper, so an absent key stays null rather than false.
	 */
	@JsonProperty("previous_alert")
	private Boolean previousAlert = null;

	@Override
	public String toString() {
		// Each field prints as null when the JSON did not contain it.
		return "policy=" + policy + ", jobNumber=" + jobNumber + ", state=" + state + ", statemsg=" + statemsg + ", policyState="
				+ policyState + ", nfsExport=" + nfsExport + ", jobFilter=" + jobFilter + ", bsprogress=" + bsprogress
				+ ", hostname=" + hostname + ", storageContFmt=" + storageContFmt + ", listOfEmailAddresses=" + listOfEmailAddresses
				+ ", licenseOverdraftMsg=" + licenseOverdraftMsg + ", nnew=" + nnew + ", nnewInfected=" + nnewInfected + ", totalBytesInBackups="
				+ totalBytesInBackups + ", totalUnknownUnsupportedBytes=" + totalUnknownUnsupportedBytes + ", percentageUnknownUnsupportedBytes="
				+ percentageUnknownUnsupportedBytes + ", totalMissingDataBytes=" + totalMissingDataBytes
				+ ", percentageMissingDataBytes=" + percentageMissingDataBytes + ", missingDirectories=" + missingDirectories
				+ ", ieIdxJobId=" + ieIdxJobId + ", ieIdxJobState=" + ieIdxJobState + ", ieIdxJobStateMsg=" + ieIdxJobStateMsg + ", nowtm="
				+ nowtm + ", previousAlert=" + previousAlert;
	}

}
