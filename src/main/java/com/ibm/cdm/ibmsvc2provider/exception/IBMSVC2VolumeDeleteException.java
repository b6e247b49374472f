package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Failure while deleting a volume, a direct subclass of IBMSVC2Exception.
 */
public class IBMSVC2VolumeDeleteException extends IBMSVC2Exception {
	private static final long serialVersionUID = 8878048176494621236L;
	
	public IBMSVC2VolumeDeleteException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeDeleteException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2VolumeDeleteException(final String msg, final String errorCode) {
		super(msg);
		// Applied after super(msg) returns; this form has a message and a code but no cause.
		setErrorCode(errorCode);
	}
	
	/**
	 * The caller's message is kept alongside the cause.
	 */
	public IBMSVC2VolumeDeleteException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
