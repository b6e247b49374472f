/*
 * Forwards every constructor to IBMSVC2Exception; there is no no-argument form and no form taking
 * command output, so the error code is the only extra detail it can record.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2VolumeResizeException extends IBMSVC2Exception {
	private static final long serialVersionUID = -6566705467817713674L;
	
	public IBMSVC2VolumeResizeException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeResizeException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2VolumeResizeException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	/**
	 * cause passes through unread.
	 */
	public IBMSVC2VolumeResizeException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
