/*
 * Signals a failed device login; callers pass the host address as the reason, or an empty reason
 * with the host as a parameter.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.commons.XSBException;

public class IBMSVC2LoginException extends XSBException {

	private static final long serialVersionUID = 1593586301801666671L;

	public IBMSVC2LoginException(String reason) {
		super(reason);
	}
	public IBMSVC2LoginException(String reason, Throwable cause) {
		super(reason, cause);
	}
}
