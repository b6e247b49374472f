// Stand-in for the host server's framework (not part of this project's code): thrown when
// a requested object does not exist.
package com.syncsort.dp.xsb.commons;

public class XSBNotFoundException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBNotFoundException() {
        super();
    }

    public XSBNotFoundException(String message) {
        super(message);
    }

    public XSBNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
