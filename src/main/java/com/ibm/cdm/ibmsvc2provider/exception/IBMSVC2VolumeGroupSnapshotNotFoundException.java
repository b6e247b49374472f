/*
 * An exception type that adds no state or behaviour: each constructor passes its arguments
 * straight to IBMSVC2ObjectNotFoundException, so a handler catching that base type also catches
 * this one.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2VolumeGroupSnapshotNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * Fixed value for Java serialization; keep it unchanged unless the serialized form of the
	 * class changes.
	 */
	private static final long serialVersionUID = 2231616634807839000L;

	public IBMSVC2VolumeGroupSnapshotNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeGroupSnapshotNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Unlike the Throwable-only form, cause is not read here.
	 */
	public IBMSVC2VolumeGroupSnapshotNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2VolumeGroupSnapshotNotFoundException() {
		super(IBMSVC2VolumeGroupSnapshotNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2VolumeGroupSnapshotNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
