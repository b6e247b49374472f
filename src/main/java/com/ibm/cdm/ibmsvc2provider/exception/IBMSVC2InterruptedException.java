/*
 * Exception for an interrupted operation. It can name the operation as a parameter and carries a
 * retry flag that callers can set after construction.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2InterruptedException extends IBMSVC2Exception {
	private static final long serialVersionUID = 4396723062722468280L;
	
	/**
	 * False unless setCanRetry is called; no constructor sets it.
	 */
	private boolean canRetry = false;

	public IBMSVC2InterruptedException(final String reason) {
		super(reason);
	}
	
	public IBMSVC2InterruptedException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2InterruptedException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	/**
	 * The operation is passed to setParams as a one-element array.
	 */
	public IBMSVC2InterruptedException(final String msg, final Throwable cause, final String operation) {
		super(msg, cause);
		setParams(new String[]{operation});
	}

	public boolean isCanRetry() {
		return canRetry;
	}

	public void setCanRetry(final boolean canRetry) {
		this.canRetry = canRetry;
	}
	
	
}
