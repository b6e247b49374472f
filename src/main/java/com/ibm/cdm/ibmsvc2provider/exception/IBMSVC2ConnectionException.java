/*
 * Exception for connection failures, built from a reason, a cause, or a message with a cause and
 * optionally the host involved.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2ConnectionException extends IBMSVC2Exception {
	private static final long serialVersionUID = -8277468434491045067L;

	public IBMSVC2ConnectionException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2ConnectionException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2ConnectionException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	/**
	 * The host is handed to setParams as a one-element array; the other constructors set no
	 * params.
	 */
	public IBMSVC2ConnectionException(final String msg, final Throwable cause, final String host) {
		super(msg, cause);
		setParams(new String[]{host});
	}
}
