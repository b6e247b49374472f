/*
 * Signals a required policy spec field that is present but empty; PolicySpecStorageWorkflow throws
 * it when name, type or subtype is a zero-length string.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpecException;

import org.springframework.context.support.ResourceBundleMessageSource;

public class PolicySpecEmptyException extends PolicySpecException {

	private static final long serialVersionUID = 1629550966546057134L;

	public PolicySpecEmptyException(String reason) {
		super(reason);
	}

	public PolicySpecEmptyException(String reason, ResourceBundleMessageSource messageResource, Throwable cause) {
		super(reason, messageResource, cause);
	}

}
