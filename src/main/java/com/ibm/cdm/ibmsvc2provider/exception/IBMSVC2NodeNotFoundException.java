/*
 * Not-found exception for a node. It extends IBMSVC2ObjectNotFoundException, so any handler for
 * that base type also catches it, and each constructor only passes its arguments up.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2NodeNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles, as long as
	 * the class stays compatible.
	 */
	private static final long serialVersionUID = -7945436493527614540L;

	public IBMSVC2NodeNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2NodeNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Keeps both the given message and the cause, unlike the cause-only form.
	 */
	public IBMSVC2NodeNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2NodeNotFoundException() {
		super(IBMSVC2NodeNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2NodeNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
