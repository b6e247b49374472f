/*
 * Exception for failures creating an MDisk group, carrying a reason, a cause, or a message with an
 * error code that toString shows.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2MDiskGroupCreateException extends IBMSVC2Exception {
	private static final long serialVersionUID = 7530885442876978750L;
	
	public IBMSVC2MDiskGroupCreateException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2MDiskGroupCreateException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2MDiskGroupCreateException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2MDiskGroupCreateException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
