/*
 * Exception for circuit-breaker failures, carrying a reason, a wrapped cause, or a message with an
 * error code that toString prints.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2CircuitBreakerException extends IBMSVC2Exception {
	
	private static final long serialVersionUID = 5590553699311575592L;
	
	public IBMSVC2CircuitBreakerException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2CircuitBreakerException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}

	/**
	 * Only this message-and-code form sets the error code; the other forms leave it null.
	 */
	public IBMSVC2CircuitBreakerException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}

	public IBMSVC2CircuitBreakerException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
}
