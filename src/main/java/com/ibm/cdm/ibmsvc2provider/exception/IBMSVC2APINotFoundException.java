/*
 * Exception for an API that cannot be found. With no arguments, its message is this class's fully
 * qualified name.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2APINotFoundException extends IBMSVC2Exception {

	private static final long serialVersionUID = -7476761297663514796L;

	public IBMSVC2APINotFoundException() {
		super(IBMSVC2APINotFoundException.class.getName());
	}

	public IBMSVC2APINotFoundException(final Throwable cause) {
		// This form reads the cause's message through the parent, so a null cause throws
		// NullPointerException.
		super(cause);
	}

}
