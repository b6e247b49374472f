/*
 * Signals that a device's unique id is already registered; IBMSVC2Registration raises it with an
 * empty reason and the device name as its parameter.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.commons.XSBException;

public class IBMSVC2DuplicateHostException extends XSBException {

	private static final long serialVersionUID = 3411893153660081047L;

	public IBMSVC2DuplicateHostException(String reason) {
		super(reason);
	}

	public IBMSVC2DuplicateHostException(String reason, Throwable cause) {
		super(reason, cause);
	}
}
