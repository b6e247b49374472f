// Stand-in for the host server's framework (not part of this project's code): testing an application server failed; params are {host, message}.
package com.catalogic.ecx.serviceprovider.common.application.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class AppServerTestException extends XSBException {
	private static final long serialVersionUID = 1L;

	public AppServerTestException(String host, String message) {
		super(message);
		setParams(new String[] { host, message });
	}
}
