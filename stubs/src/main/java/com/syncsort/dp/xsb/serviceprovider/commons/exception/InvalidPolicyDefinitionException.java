// Stand-in for the host server's framework (not part of this project's code): a policy definition a job cannot run (unchecked).
package com.syncsort.dp.xsb.serviceprovider.commons.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class InvalidPolicyDefinitionException extends XSBException {

    private static final long serialVersionUID = 1L;

    public InvalidPolicyDefinitionException(String message) {
        super(message);
    }
}
