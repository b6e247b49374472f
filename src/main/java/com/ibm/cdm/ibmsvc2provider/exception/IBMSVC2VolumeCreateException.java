package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Failure while creating a volume. It extends IBMSVC2Exception directly, outside the
 * command-exception branch.
 */
public class IBMSVC2VolumeCreateException extends IBMSVC2Exception {
	private static final long serialVersionUID = -2112612757543512789L;
	
	public IBMSVC2VolumeCreateException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeCreateException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2VolumeCreateException(final String msg, final String errorCode) {
		super(msg);
		// Set on the exception after super(msg); this form has no cause.
		setErrorCode(errorCode);
	}
	
	/**
	 * Passes the message and the cause up unchanged.
	 */
	public IBMSVC2VolumeCreateException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
