package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Not-found exception for a volume group. Because it extends IBMSVC2ObjectNotFoundException, any
 * catch of that type also catches it, and the constructors only forward their arguments.
 */
public class IBMSVC2VolumeGroupNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A fixed serialVersionUID, so serialized instances stay readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -7305816656440274008L;

	/**
	 * Message only; no cause or command output is attached.
	 */
	public IBMSVC2VolumeGroupNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeGroupNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Keeps the given message and does not copy the cause's message.
	 */
	public IBMSVC2VolumeGroupNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2VolumeGroupNotFoundException() {
		super(IBMSVC2VolumeGroupNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2VolumeGroupNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
