/*
 * Exception for failures deleting a mirror partnership, carrying a reason, a cause, or a message
 * with an error code that toString prints.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2MirrorPartnershipDeleteException extends IBMSVC2Exception {
	private static final long serialVersionUID = 467745811190229641L;
	
	public IBMSVC2MirrorPartnershipDeleteException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2MirrorPartnershipDeleteException(final Throwable cause) {
		// The cause's message becomes this message, so a null cause throws NullPointerException.
		super(cause.getMessage(), cause);
	}

	public IBMSVC2MirrorPartnershipDeleteException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}
	
	public IBMSVC2MirrorPartnershipDeleteException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
