/*
 * Common parent of the not-found exceptions, extending IBMSVC2ExecCommandException, so a single
 * catch of this type covers every specific not-found case.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Base of the not-found exceptions; a command that names a missing object lands here, with the
 * command's output kept by the base class.
 */
public class IBMSVC2ObjectNotFoundException extends IBMSVC2ExecCommandException {
	/**
	 * A fixed id, so serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = -5538000315524948354L;

	/**
	 * Message only; neither a cause nor command output is set in this form.
	 */
	public IBMSVC2ObjectNotFoundException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2ObjectNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Passes the message and cause up unchanged.
	 */
	public IBMSVC2ObjectNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2ObjectNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
