package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Not-found exception for a partnership. As a subclass of IBMSVC2ObjectNotFoundException it is
 * caught by handlers for that base type, and every constructor just passes its arguments on.
 */
public class IBMSVC2PartnershipNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A fixed serialVersionUID, so serialized copies stay readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5066315866982833583L;

	/**
	 * Reason only, with no cause or command output attached.
	 */
	public IBMSVC2PartnershipNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2PartnershipNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Keeps the given message instead of copying the cause's message.
	 */
	public IBMSVC2PartnershipNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2PartnershipNotFoundException() {
		super(IBMSVC2PartnershipNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2PartnershipNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
