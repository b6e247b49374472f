/*
 * Lifecycle stages: undefined, then start and done for registration and unregistration.
 */
package com.ibm.cdm.securityscanserverprovider.common;

public enum SecurityScanServerStates {
	UNDEFINED,
	REGISTRATION_START,
	REGISTRATION_DONE,
	UNREGISTRATION_START,
	UNREGISTRATION_DONE;
}
