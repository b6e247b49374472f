/*
 * Not-found exception for an I/O group, a subclass of IBMSVC2ObjectNotFoundException, with reason,
 * cause, default and command-output forms.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2IoGroupNotFoundException extends IBMSVC2ObjectNotFoundException {
	private static final long serialVersionUID = -2868685255896620482L;

	public IBMSVC2IoGroupNotFoundException(String reason) {
		super(reason);
	}
	
	public IBMSVC2IoGroupNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2IoGroupNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * The default message is this class's fully qualified name.
	 */
	public IBMSVC2IoGroupNotFoundException() {
		super(IBMSVC2IoGroupNotFoundException.class.getName());
	}
	
	/**
	 * Passes the message, error code, stdout and stderr to the parent unchanged.
	 */
	public IBMSVC2IoGroupNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
