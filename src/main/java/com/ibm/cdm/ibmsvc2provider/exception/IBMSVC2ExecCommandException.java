/*
 * Exception for a failed command run. It keeps the error code and the command's stdout and stderr
 * lines for callers to inspect.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2ExecCommandException extends IBMSVC2Exception {

	private static final long serialVersionUID = -2519117752154301786L;

	/**
	 * Both arrays are null for every constructor except the error-code one, so callers of the
	 * getters must handle null.
	 */
	private final String[] stdout;
	private final String[] stderr;

	public IBMSVC2ExecCommandException(final String reason) {
		super(reason);
		this.stdout = null;
		this.stderr = null;
	}
	
	public IBMSVC2ExecCommandException(final Throwable cause) {
		super(cause.getMessage(), cause);
		this.stdout = null;
		this.stderr = null;
	}
	
	public IBMSVC2ExecCommandException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg);
		setErrorCode(errorCode);
		// The arrays are stored by reference, so later changes by the caller show through the
		// getters.
		this.stdout = stdout;
		this.stderr = stderr;
	}

	public IBMSVC2ExecCommandException(final String msg, final Throwable cause) {
		super(msg, cause);
		this.stdout = null;
		this.stderr = null;
	}
	
	public String[] getStdout() {
		return stdout;
	}

	public String[] getStderr() {
		return stderr;
	}
}
