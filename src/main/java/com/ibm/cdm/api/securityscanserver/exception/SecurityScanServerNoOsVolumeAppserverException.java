/*
 * Exception for an appserver lacking an OS volume, built empty or with one message held as a
 * parameter.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerNoOsVolumeAppserverException extends XSBException {

	private static final long serialVersionUID = -5584648243526268983L;

	public SecurityScanServerNoOsVolumeAppserverException() {
		super();
		}

	public SecurityScanServerNoOsVolumeAppserverException(String message) {
		super();
		// The message is held as the only parameter, while the superclass gets no message of its
		// own.
		super.setParams(new String[]{message});
	}
}
