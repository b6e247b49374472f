/*
 * Signals that a requested device record does not exist; both constructors hand the reason, and
 * optionally a cause, to XSBException.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.commons.XSBException;

public class IBMSVC2DoesNotExistException extends XSBException {

	private static final long serialVersionUID = 2890361434165171269L;

	public IBMSVC2DoesNotExistException(String reason) {
		super(reason);
	}

	public IBMSVC2DoesNotExistException(String reason, Throwable cause) {
		super(reason, cause);
	}
}
