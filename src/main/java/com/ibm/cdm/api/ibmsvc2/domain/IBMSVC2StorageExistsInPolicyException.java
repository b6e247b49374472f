/*
 * An XSBException with three constructors. The one taking a cause also stores that cause as its
 * only message parameter, and the no-argument one sets neither a message nor parameters.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.commons.XSBException;

public class IBMSVC2StorageExistsInPolicyException extends XSBException {

	private static final long serialVersionUID = -6660461696874886986L;
	
	public IBMSVC2StorageExistsInPolicyException(){}
	
	public IBMSVC2StorageExistsInPolicyException(String message, Throwable cause) {
		super(message, cause);
		super.setParams(new Object[]{cause});
	}
	
	public IBMSVC2StorageExistsInPolicyException(String message) {
		super(message);
	}

}
