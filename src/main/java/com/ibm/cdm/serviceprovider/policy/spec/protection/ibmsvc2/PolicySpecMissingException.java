/*
 * Signals a missing spec or section, thrown for a null spec or absent source or storageworkflow;
 * PolicySpecStorageWorkflow also uses it for null fields and unsupported types.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpecException;

import org.springframework.context.support.ResourceBundleMessageSource;

public class PolicySpecMissingException extends PolicySpecException {

	private static final long serialVersionUID = 7475913181119707086L;

	public PolicySpecMissingException(String reason) {
		super(reason);
	}

	public PolicySpecMissingException(String reason, ResourceBundleMessageSource messageResource, Throwable cause) {
		super(reason, messageResource, cause);
	}
	
}
