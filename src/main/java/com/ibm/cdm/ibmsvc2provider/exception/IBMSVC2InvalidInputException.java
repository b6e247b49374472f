/*
 * Exception for invalid input. With no arguments, its message is this class's fully qualified
 * name, and one form also records an error code.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2InvalidInputException extends IBMSVC2Exception {
	private static final long serialVersionUID = 4336154678419961129L;
	
	public IBMSVC2InvalidInputException() {
		super(IBMSVC2InvalidInputException.class.getName());
	}
	
	public IBMSVC2InvalidInputException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2InvalidInputException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2InvalidInputException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
