package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Not-found exception for a safeguarded policy. It extends IBMSVC2ObjectNotFoundException, so a
 * catch of that parent also covers it, and the constructors only hand their arguments up the
 * chain.
 */
public class IBMSVC2SafeguardedPolicyNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A fixed serialVersionUID, so serialized instances remain readable after a compatible
	 * recompile.
	 */
	private static final long serialVersionUID = -1866114328622973707L;

	/**
	 * Reason only; no cause or command output is attached.
	 */
	public IBMSVC2SafeguardedPolicyNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2SafeguardedPolicyNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * The given message is kept instead of the cause's message.
	 */
	public IBMSVC2SafeguardedPolicyNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2SafeguardedPolicyNotFoundException() {
		super(IBMSVC2SafeguardedPolicyNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2SafeguardedPolicyNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
