/*
 * Not-found exception for a host, extending IBMSVC2ObjectNotFoundException, with forms for a
 * reason, a cause, no arguments, or command output.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2HostNotFoundException extends IBMSVC2ObjectNotFoundException {
	private static final long serialVersionUID = -607215574633754002L;

	public IBMSVC2HostNotFoundException(String reason) {
		super(reason);
	}
	
	public IBMSVC2HostNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2HostNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Uses this class's fully qualified name as the message.
	 */
	public IBMSVC2HostNotFoundException() {
		super(IBMSVC2HostNotFoundException.class.getName());
	}
	
	/**
	 * Forwards the message, error code and command output unchanged to the parent constructor.
	 */
	public IBMSVC2HostNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
