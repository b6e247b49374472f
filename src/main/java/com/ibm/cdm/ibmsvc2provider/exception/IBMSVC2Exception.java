/*
 * Base exception for the provider. It extends XSBException with an optional error code, which
 * toString places between the class name and the message.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class IBMSVC2Exception extends XSBException {
	private static final long serialVersionUID = -3230377516372207503L;
	
	/**
	 * Null until set. While it is null, toString uses the superclass form unchanged.
	 */
	private String errorCode;

	public IBMSVC2Exception(String reason) {
		super(reason);
	}
	
	public IBMSVC2Exception(Throwable cause) {
		// The cause's message is reused as the message, so a null cause throws
		// NullPointerException.
		super(cause.getMessage(), cause);
	}
	
	public IBMSVC2Exception(String msg, Throwable cause) {
		super(msg, cause);
	}
	
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	@Override
	 public String toString() {
		String result;
	 	if (errorCode != null) {
	 		String s = getClass().getName();
	 		String message = getLocalizedMessage();
		 	// For example, code E1 with message busy yields "<class name>: E1: busy"; a null
		 	// message drops the last part.
		 	result = (message != null) ? (s + ": " + errorCode +": " + message) : (s + ": " + errorCode);
	 	} else
	 		result = super.toString();

	 	return result;
	 }
}
