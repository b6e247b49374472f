/*
 * Built by the caller and handed to RestAPI.jobCancelPost, which sends it as the JSON request
 * body.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Cancels a running job. Serializes as "job_id". The no-arg constructor leaves the id null.
 */
public class JobCancelPostBody {

	@JsonProperty("job_id")
	private Integer jobId = null;

	public JobCancelPostBody() {
	}

	public Integer getJobId() {
		return jobId;
	}

	/**
	 * Takes a primitive int, so an id that has been set is never null; only a body whose setter
	 * was never called sends a null id.
	 */
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	@Override
	public String toString() {
		return "JobCancelPostBody [jobId=" + jobId + "]";
	}

}
