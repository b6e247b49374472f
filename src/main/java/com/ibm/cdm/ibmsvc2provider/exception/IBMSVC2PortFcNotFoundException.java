/*
 * Not-found exception for an FC port. It sits under IBMSVC2ObjectNotFoundException, so a catch of
 * that parent type catches it too, and the constructors add no state of their own.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2PortFcNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A pinned serialVersionUID keeps serialized instances compatible across recompiles.
	 */
	private static final long serialVersionUID = 4781417708357321039L;

	/**
	 * Message only; no cause or command output.
	 */
	public IBMSVC2PortFcNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2PortFcNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Message and cause go up unchanged.
	 */
	public IBMSVC2PortFcNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2PortFcNotFoundException() {
		super(IBMSVC2PortFcNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2PortFcNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
