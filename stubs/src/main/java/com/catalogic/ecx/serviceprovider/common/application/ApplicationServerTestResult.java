// Stand-in for the host server's framework (not part of this project's code): the outcome of testing an application server's settings.
package com.catalogic.ecx.serviceprovider.common.application;

public class ApplicationServerTestResult {
	private final boolean success;
	private final String message;

	public ApplicationServerTestResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
