/*
 * Not-found exception for an IP port. It extends IBMSVC2ObjectNotFoundException, so handlers for
 * the parent also receive it, and each constructor only forwards its arguments.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2PortIpNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A fixed serialVersionUID, so serialized forms survive recompiling a compatible class.
	 */
	private static final long serialVersionUID = -1536150252843006059L;

	/**
	 * Reason only, with no cause attached.
	 */
	public IBMSVC2PortIpNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2PortIpNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Keeps the caller's message along with the cause.
	 */
	public IBMSVC2PortIpNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2PortIpNotFoundException() {
		super(IBMSVC2PortIpNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2PortIpNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
