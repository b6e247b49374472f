/*
 * Exception for failures including an MDisk, built from a reason, a cause, a message with a cause,
 * or a message with an error code.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2MDiskIncludeException extends IBMSVC2Exception {
	private static final long serialVersionUID = 1014740631230607534L;
	
	public IBMSVC2MDiskIncludeException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2MDiskIncludeException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2MDiskIncludeException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2MDiskIncludeException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
