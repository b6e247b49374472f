/*
 * Thrown when a referenced site does not exist, under IBMSVC2Exception rather than the
 * command-exception branch.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2SiteDoesNotExistException extends IBMSVC2Exception {

	private static final long serialVersionUID = -4505417325037282100L;
	
	/**
	 * Message only, with no cause.
	 */
	public IBMSVC2SiteDoesNotExistException(final String reason) {
		super(reason);
	}
	
	/**
	 * The caller's message is kept alongside the cause.
	 */
	public IBMSVC2SiteDoesNotExistException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

}
