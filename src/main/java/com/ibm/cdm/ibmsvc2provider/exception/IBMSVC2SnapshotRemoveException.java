package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Failure while removing a snapshot, a direct subclass of IBMSVC2Exception outside the not-found
 * branch.
 */
public class IBMSVC2SnapshotRemoveException extends IBMSVC2Exception {
	private static final long serialVersionUID = -6327765929816021055L;
	
	public IBMSVC2SnapshotRemoveException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2SnapshotRemoveException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2SnapshotRemoveException(final String msg, final String errorCode) {
		super(msg);
		// Stored once super(msg) has built the exception; this form attaches no cause.
		setErrorCode(errorCode);
	}
	
	/**
	 * Message and cause both go to the base class.
	 */
	public IBMSVC2SnapshotRemoveException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
