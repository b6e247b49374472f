/*
 * Not-found exception for an MDisk group. Extending IBMSVC2ObjectNotFoundException lets handlers
 * of that parent type catch it too.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2MDiskGroupNotFoundException extends IBMSVC2ObjectNotFoundException {
	private static final long serialVersionUID = -2190454546165239189L;

	public IBMSVC2MDiskGroupNotFoundException(String reason) {
		super(reason);
	}
	
	public IBMSVC2MDiskGroupNotFoundException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2MDiskGroupNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * The default message is this class's fully qualified name.
	 */
	public IBMSVC2MDiskGroupNotFoundException() {
		super(IBMSVC2MDiskGroupNotFoundException.class.getName());
	}
	
	/**
	 * Forwards the command's error code and output arrays unchanged to the parent.
	 */
	public IBMSVC2MDiskGroupNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
