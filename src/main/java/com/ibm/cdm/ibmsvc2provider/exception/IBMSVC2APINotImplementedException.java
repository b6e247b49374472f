/*
 * Exception for an API that is not implemented, built from a default class-name message,
 * caller-supplied text, or a wrapped cause.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2APINotImplementedException extends IBMSVC2Exception {
	
	private static final long serialVersionUID = -1603702211438955538L;

	public IBMSVC2APINotImplementedException() {
		super(IBMSVC2APINotFoundException.class.getName());
	}
	
	public IBMSVC2APINotImplementedException(final String cause) {
		super(cause);
	}
	
	public IBMSVC2APINotImplementedException(final Throwable cause) {
		super(cause);
	}
	
}
