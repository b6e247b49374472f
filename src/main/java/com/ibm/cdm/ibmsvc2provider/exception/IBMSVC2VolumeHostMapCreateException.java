/*
 * An exception type with no fields of its own: constructors forward to IBMSVC2Exception, and the
 * two-string form sets the message first, then records the error code through the inherited
 * setErrorCode.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2VolumeHostMapCreateException extends IBMSVC2Exception {
	private static final long serialVersionUID = -2961209259784739794L;
	
	public IBMSVC2VolumeHostMapCreateException(final String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeHostMapCreateException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The error code shows in toString before the message.
	 */
	public IBMSVC2VolumeHostMapCreateException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	/**
	 * cause is passed on unread here.
	 */
	public IBMSVC2VolumeHostMapCreateException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
