/*
 * Filled by the caller and passed to RestAPI.policyCancelPost as its JSON body; if the policy is
 * never set, it is sent as null under the key policy.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Cancels the pending jobs of a policy.
 */
public class PolicyCancelPostBody {

	@JsonProperty("policy")
	private String policy = null;

	public PolicyCancelPostBody() {
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	@Override
	public String toString() {
		return "PolicyCancelPostBody [policy=" + policy + "]";
	}

}
