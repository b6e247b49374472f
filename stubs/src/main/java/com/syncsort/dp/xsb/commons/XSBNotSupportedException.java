// Stand-in for the host server's framework (not part of this project's code): thrown when
// the operation is not supported.
package com.syncsort.dp.xsb.commons;

public class XSBNotSupportedException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBNotSupportedException() {
        super();
    }

    public XSBNotSupportedException(String message) {
        super(message);
    }

    public XSBNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
