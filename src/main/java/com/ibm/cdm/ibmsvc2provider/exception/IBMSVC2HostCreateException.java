/*
 * Exception for host creation failures, with constructors for a reason, a cause, a message with a
 * cause, or a message with an error code.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2HostCreateException extends IBMSVC2Exception {
	private static final long serialVersionUID = 1929941620477878621L;
	
	public IBMSVC2HostCreateException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2HostCreateException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2HostCreateException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2HostCreateException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
