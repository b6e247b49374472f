/*
 * Not-found exception for an MDisk, a subclass of IBMSVC2ObjectNotFoundException, with reason,
 * cause, default and command-output forms.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2MDiskNotFoundException extends IBMSVC2ObjectNotFoundException {
	private static final long serialVersionUID = -2191667000343531646L;

	public IBMSVC2MDiskNotFoundException(String reason) {
		super(reason);
	}
	
	public IBMSVC2MDiskNotFoundException(final Throwable cause) {
		// A null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2MDiskNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * The default message is this class's fully qualified name.
	 */
	public IBMSVC2MDiskNotFoundException() {
		super(IBMSVC2MDiskNotFoundException.class.getName());
	}
	
	/**
	 * Forwards the error code and output arrays unchanged to the parent.
	 */
	public IBMSVC2MDiskNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	} 
}
