// Stand-in for the host server's framework (not part of this project's code): thrown when
// a filter could not be parsed or applied.
package com.syncsort.dp.xsb.commons;

public class XSBInvalidFilterException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBInvalidFilterException() {
        super();
    }

    public XSBInvalidFilterException(String message) {
        super(message);
    }

    public XSBInvalidFilterException(String message, Throwable cause) {
        super(message, cause);
    }
}
