/*
 * Signals a problem in the option section: CopyPolicySpec throws it when the section is absent or
 * lacks the skipflashcopytargets value.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpecException;

import org.springframework.context.support.ResourceBundleMessageSource;

public class PolicySpecMissingOptionException extends PolicySpecException {

	private static final long serialVersionUID = 8775874321759844562L;
	
	public PolicySpecMissingOptionException(String reason) {
		super(reason);
	}
	
	public PolicySpecMissingOptionException(String reason, ResourceBundleMessageSource messageResource,Throwable cause) {
		super(reason,messageResource, cause);
	}

}
