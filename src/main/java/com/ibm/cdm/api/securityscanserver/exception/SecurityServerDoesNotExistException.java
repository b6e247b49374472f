/*
 * Exception for a missing security server, built from a reason, a cause, or both, and setting no
 * parameters.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityServerDoesNotExistException extends XSBException {

	private static final long serialVersionUID = -5201404067308387345L;

	public SecurityServerDoesNotExistException(String reason) {
		super(reason);
	}

	public SecurityServerDoesNotExistException(Throwable cause) {
		// The cause's message becomes this exception's message, so a null cause throws
		// NullPointerException.
		super(cause.getMessage(), cause);
	}

	public SecurityServerDoesNotExistException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
