/*
 * Exception for failures deleting an MDisk group, carrying a reason, a cause, or a message with an
 * error code that toString shows.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2MDiskGroupDeleteException extends IBMSVC2Exception {
	private static final long serialVersionUID = -4997417037735862504L;
	
	public IBMSVC2MDiskGroupDeleteException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2MDiskGroupDeleteException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2MDiskGroupDeleteException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2MDiskGroupDeleteException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
