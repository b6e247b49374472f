/*
 * Failure while removing an MDisk from a group. It extends IBMSVC2Exception directly, so handlers
 * for the command or not-found exceptions do not catch it.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2RemoveMDiskFromGroupException extends IBMSVC2Exception {
	private static final long serialVersionUID = -4926309080624049650L;
	
	public IBMSVC2RemoveMDiskFromGroupException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2RemoveMDiskFromGroupException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2RemoveMDiskFromGroupException(final String msg, final String errorCode) {
		super(msg);
		// Runs after super(msg), on the exception already built; this form attaches no cause.
		setErrorCode(errorCode);
	}
	
	/**
	 * Keeps the caller's message and the cause.
	 */
	public IBMSVC2RemoveMDiskFromGroupException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
