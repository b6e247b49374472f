/*
 * Exception for failures changing a mirror partnership, carrying a reason, a cause, or a message
 * with an error code that toString prints.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2MirrorPartnershipChangeException extends IBMSVC2Exception {
	
	private static final long serialVersionUID = 8516970040247825066L;
	
	public IBMSVC2MirrorPartnershipChangeException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2MirrorPartnershipChangeException(final Throwable cause) {
		// The cause's message becomes this message, so a null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}

	public IBMSVC2MirrorPartnershipChangeException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}

	public IBMSVC2MirrorPartnershipChangeException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
