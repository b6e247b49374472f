package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Not-found exception for a version. It extends IBMSVC2ObjectNotFoundException, so handlers for
 * the parent also catch it, and every constructor only forwards its arguments.
 */
public class IBMSVC2VersionNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A pinned serialVersionUID keeps serialized copies readable across compatible recompiles.
	 */
	private static final long serialVersionUID = 4662411909403805152L;

	/**
	 * Reason only, with no cause attached.
	 */
	public IBMSVC2VersionNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VersionNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Keeps the caller's message rather than copying the cause's message.
	 */
	public IBMSVC2VersionNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2VersionNotFoundException() {
		super(IBMSVC2VersionNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2VersionNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
