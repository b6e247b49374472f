/*
 * Signals a policy spec whose parts are each valid but conflict together; CopyPolicySpec throws it
 * when one sub-policy group holds more than one snapshot.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpecException;

import org.springframework.context.support.ResourceBundleMessageSource;

public class PolicySpecInvalidDefinitionException extends PolicySpecException {

	private static final long serialVersionUID = -2977016486279600673L;
	
	public PolicySpecInvalidDefinitionException(String reason) {
		super(reason);
	}
	
	public PolicySpecInvalidDefinitionException(String reason, ResourceBundleMessageSource messageResource, Throwable cause) {
		super(reason, messageResource, cause);
	}
	
}
