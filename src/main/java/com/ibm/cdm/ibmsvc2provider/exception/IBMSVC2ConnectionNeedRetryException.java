/*
 * Exception for connection failures that the caller should retry. It can carry an error code, a
 * cause, or the host as a parameter.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2ConnectionNeedRetryException extends IBMSVC2Exception {
	private static final long serialVersionUID = 4352714859182453708L;

	public IBMSVC2ConnectionNeedRetryException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2ConnectionNeedRetryException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}

	/**
	 * Setting the code after super means toString shows it in front of the message.
	 */
	public IBMSVC2ConnectionNeedRetryException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2ConnectionNeedRetryException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Wraps the host in a single-element array for setParams, in the same way as
	 * IBMSVC2ConnectionException.
	 */
	public IBMSVC2ConnectionNeedRetryException(final String msg, final Throwable cause, final String host) {
		super(msg, cause);
		setParams(new String[]{host});
	}
}
