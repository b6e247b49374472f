/*
 * Exception for an unsupported security server type, with a built-in message naming that type.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityServerNotSupportedException extends XSBException {
	private static final long serialVersionUID = 5214831776006815103L;

	public SecurityServerNotSupportedException() {
		super();
	}

	public SecurityServerNotSupportedException(String type) {
		// For type "foo" the message reads: Security Server type "foo" is not supported. The type
		// is also the sole parameter.
		super("Security Server type \"" + type + "\" is not supported.");
		this.setParams(new String[] { type });
	}
}
