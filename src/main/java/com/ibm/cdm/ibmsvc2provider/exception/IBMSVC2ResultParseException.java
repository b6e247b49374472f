/*
 * Failure to read command output as expected.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Command output that does not have the expected layout.
 */
public class IBMSVC2ResultParseException extends IBMSVC2Exception {
	private static final long serialVersionUID = -2712411705212051162L;
	
	public IBMSVC2ResultParseException(final String reason) {
		super(reason);
	}
	
	/**
	 * Keep the cause when the parse failed inside another call, so its stack trace stays attached.
	 */
	public IBMSVC2ResultParseException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
