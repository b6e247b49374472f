/*
 * Constructors forward to IBMSVC2ObjectNotFoundException without adding state; the four-argument
 * form keeps the error code and the stdout and stderr line arrays with the exception for whoever
 * catches it.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2VolumeSnapshotNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * Serialization version; leave it as is unless the serialized form changes.
	 */
	private static final long serialVersionUID = -6945439183681065355L;

	public IBMSVC2VolumeSnapshotNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeSnapshotNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Keeps the caller's message; cause is not read here.
	 */
	public IBMSVC2VolumeSnapshotNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2VolumeSnapshotNotFoundException() {
		super(IBMSVC2VolumeSnapshotNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2VolumeSnapshotNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
