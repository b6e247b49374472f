/*
 * Exception for a dependent volume that cannot be found. Because it extends
 * IBMSVC2ObjectNotFoundException, handlers for that type catch it too.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2DependentVolumeNotFoundException extends IBMSVC2ObjectNotFoundException {
	private static final long serialVersionUID = 4637888121669570881L;

	public IBMSVC2DependentVolumeNotFoundException(String reason) {
		super(reason);
	}
	
	public IBMSVC2DependentVolumeNotFoundException(final Throwable cause) {
		// A null cause throws NullPointerException when its message is read.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2DependentVolumeNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * The default message is this class's fully qualified name.
	 */
	public IBMSVC2DependentVolumeNotFoundException() {
		super(IBMSVC2DependentVolumeNotFoundException.class.getName());
	}
	
	/**
	 * Passes the message, error code and command output arrays straight to the parent.
	 */
	public IBMSVC2DependentVolumeNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	} 
}
