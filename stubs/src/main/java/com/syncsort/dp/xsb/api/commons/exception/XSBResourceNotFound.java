// Stand-in for the host server's framework (not part of this project's code): the addressed REST
// resource does not exist (answered with 404).
package com.syncsort.dp.xsb.api.commons.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class XSBResourceNotFound extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBResourceNotFound() {
        super();
    }

    public XSBResourceNotFound(String message) {
        super(message);
    }

    public XSBResourceNotFound(String message, Throwable cause) {
        super(message, cause);
    }
}
