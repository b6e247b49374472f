/*
 * Not-found exception for a recovery point. Being a subclass of IBMSVC2ObjectNotFoundException, it
 * is caught wherever that base type is caught, and its constructors add nothing beyond their
 * arguments.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2RecoveryPointNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A pinned serialVersionUID, so serialized copies stay readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -6880756363785063120L;

	/**
	 * Message only; neither a cause nor command output is set.
	 */
	public IBMSVC2RecoveryPointNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2RecoveryPointNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The given message is kept rather than taken from the cause.
	 */
	public IBMSVC2RecoveryPointNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2RecoveryPointNotFoundException() {
		super(IBMSVC2RecoveryPointNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2RecoveryPointNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
