/*
 * Exception for failures adding I/O groups to a host, carrying a reason, a cause, or a message
 * with an error code.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2AddHostIoGroupsException extends IBMSVC2Exception {
	private static final long serialVersionUID = 6482497007784962156L;

	public IBMSVC2AddHostIoGroupsException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2AddHostIoGroupsException(final Throwable cause) {
		// cause.getMessage() is evaluated before super runs, so passing null throws
		// NullPointerException.
		super(cause.getMessage(), cause);
	}

	/**
	 * Only this form sets the error code, which toString then prints between the class name and
	 * the message.
	 */
	public IBMSVC2AddHostIoGroupsException(final String msg, final String errorCode) {
		super(msg);
		setErrorCode(errorCode);
	}

	public IBMSVC2AddHostIoGroupsException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
