/*
 * Constructors only forward to IBMSVC2ObjectNotFoundException, so this type differs from its base
 * in class alone and can be caught either by itself or through the base.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2VolumeNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * Serialization version, fixed so serialized instances stay compatible while the class shape
	 * is unchanged.
	 */
	private static final long serialVersionUID = 4244449702926662080L;

	public IBMSVC2VolumeNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * cause is not read here.
	 */
	public IBMSVC2VolumeNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2VolumeNotFoundException() {
		super(IBMSVC2VolumeNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2VolumeNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
