package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Failure while adding a snapshot. It extends IBMSVC2Exception directly, outside the
 * command-exception branch.
 */
public class IBMSVC2SnapshotAddException extends IBMSVC2Exception {
	private static final long serialVersionUID = -548335347076190656L;
	
	public IBMSVC2SnapshotAddException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2SnapshotAddException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2SnapshotAddException(final String msg, final String errorCode) {
		super(msg);
		// Set after super(msg) on the built exception; no cause is attached in this form.
		setErrorCode(errorCode);
	}
	
	/**
	 * Keeps the given message together with the cause.
	 */
	public IBMSVC2SnapshotAddException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
