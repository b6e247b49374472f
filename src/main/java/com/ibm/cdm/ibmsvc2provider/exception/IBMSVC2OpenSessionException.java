/*
 * Thrown with a message and a cause, and one form also records the host as a parameter.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * The SSH session or its exec channel could not be opened, so no command output exists.
 */
public class IBMSVC2OpenSessionException extends IBMSVC2ExecCommandException {
	private static final long serialVersionUID = 1966696809163689694L;

	public IBMSVC2OpenSessionException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	/**
	 * The host becomes the only element of the params array.
	 */
	public IBMSVC2OpenSessionException(final String msg, final Throwable cause, final String host) {
		super(msg, cause);
		// Runs after super, on the built exception; for example, host "h1" gives params {"h1"},
		// and a null host still gives a one-element array holding null.
		setParams(new String[]{host});
	}
}
