/*
 * Signals a repeated identifier in a policy spec; CopyPolicySpec throws it, with its message
 * source, when two storageworkflow entries share the same id.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpecException;

import org.springframework.context.support.ResourceBundleMessageSource;

public class PolicySpecDuplicateEntryException extends PolicySpecException {

	private static final long serialVersionUID = 3049457122379603719L;

	public PolicySpecDuplicateEntryException(String reason) {
		super(reason);
	}
	
	public PolicySpecDuplicateEntryException(String reason, ResourceBundleMessageSource messageResource, Throwable cause) {
		super(reason, messageResource, cause);
	}
	
}
