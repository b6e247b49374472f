/*
 * Exception for an invalid identifier, built from a reason, a cause, a message with a cause, or a
 * message with an error code.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2InvalidIdException extends IBMSVC2Exception {
	private static final long serialVersionUID = -4166643024202409748L;
	
	public IBMSVC2InvalidIdException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2InvalidIdException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2InvalidIdException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2InvalidIdException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
