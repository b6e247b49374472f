package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Failure while changing a snapshot, directly under IBMSVC2Exception, so not-found handlers do not
 * catch it.
 */
public class IBMSVC2SnapshotChangeException extends IBMSVC2Exception {
	private static final long serialVersionUID = -7695448754581455990L;
	
	public IBMSVC2SnapshotChangeException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2SnapshotChangeException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2SnapshotChangeException(final String msg, final String errorCode) {
		super(msg);
		// Assigned after super(msg) returns; this form carries the message and code but no cause.
		setErrorCode(errorCode);
	}
	
	/**
	 * Keeps the caller's message together with the cause.
	 */
	public IBMSVC2SnapshotChangeException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
