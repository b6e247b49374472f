/*
 * Another subtype of IBMSVC2ObjectNotFoundException that only forwards: handlers for the base type
 * catch it too, and the four-argument form carries the error code and stdout/stderr lines along
 * with the message.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2VolumeHostMapNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * Serialization version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -7004912299186820900L;

	public IBMSVC2VolumeHostMapNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeHostMapNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * cause is handed on without being read here.
	 */
	public IBMSVC2VolumeHostMapNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2VolumeHostMapNotFoundException() {
		super(IBMSVC2VolumeHostMapNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2VolumeHostMapNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
