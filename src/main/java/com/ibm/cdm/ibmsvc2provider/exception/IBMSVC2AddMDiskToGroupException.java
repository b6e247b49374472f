/*
 * Exception for failures adding an MDisk to a group, with the same four constructor shapes as the
 * other provider failure exceptions.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2AddMDiskToGroupException extends IBMSVC2Exception {

	private static final long serialVersionUID = 3631747502665081909L;
	
	public IBMSVC2AddMDiskToGroupException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2AddMDiskToGroupException(final Throwable cause) {
		// The cause's message becomes this exception's message, so a null cause throws
		// NullPointerException here.
		super(cause.getMessage(), cause);
	}

	public IBMSVC2AddMDiskToGroupException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}

	public IBMSVC2AddMDiskToGroupException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
