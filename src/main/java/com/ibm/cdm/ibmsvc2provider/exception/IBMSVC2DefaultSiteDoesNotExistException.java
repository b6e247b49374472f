/*
 * Exception raised when a default site does not exist, built from a reason, a cause whose message
 * it reuses, or a message with a cause.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2DefaultSiteDoesNotExistException extends IBMSVC2Exception {

	private static final long serialVersionUID = -7174227183241308789L;
	
	public IBMSVC2DefaultSiteDoesNotExistException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2DefaultSiteDoesNotExistException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public IBMSVC2DefaultSiteDoesNotExistException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

}
