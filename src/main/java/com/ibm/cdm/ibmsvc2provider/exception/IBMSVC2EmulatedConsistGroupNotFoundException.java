/*
 * Not-found exception for an emulated consist group. It subclasses IBMSVC2ObjectNotFoundException,
 * so code that catches the parent type catches it too.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2EmulatedConsistGroupNotFoundException extends IBMSVC2ObjectNotFoundException {
	private static final long serialVersionUID = 7729014440477161033L;

	public IBMSVC2EmulatedConsistGroupNotFoundException(String reason) {
		super(reason);
	}
	
	public IBMSVC2EmulatedConsistGroupNotFoundException(final Throwable cause) {
		// A null cause throws NullPointerException when its message is read, before any exception
		// object exists.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2EmulatedConsistGroupNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	public IBMSVC2EmulatedConsistGroupNotFoundException() {
		super(IBMSVC2MDiskNotFoundException.class.getName());
	}
	
	/**
	 * Forwards the message, error code, stdout and stderr unchanged to the parent constructor.
	 */
	public IBMSVC2EmulatedConsistGroupNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	} 
}
