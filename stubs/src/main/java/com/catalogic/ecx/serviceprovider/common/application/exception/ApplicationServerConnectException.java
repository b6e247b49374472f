// Stand-in for the host server's framework (not part of this project's code): an application server could not be reached; params are {application type, host, message}.
package com.catalogic.ecx.serviceprovider.common.application.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class ApplicationServerConnectException extends XSBException {
	private static final long serialVersionUID = 1L;

	public ApplicationServerConnectException(String applicationType, String host, String message, Throwable cause) {
		super(message, cause);
		setParams(new String[] { applicationType, host, message });
	}
}
