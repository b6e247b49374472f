/*
 * Exception for failures reading the system time, built from a reason, a cause whose message it
 * reuses, or a message with a cause.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2GetSystemTimeException extends IBMSVC2Exception {

	private static final long serialVersionUID = 854584472699643075L;
	
	public IBMSVC2GetSystemTimeException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2GetSystemTimeException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2GetSystemTimeException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
