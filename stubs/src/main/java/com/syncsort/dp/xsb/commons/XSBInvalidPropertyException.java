// Stand-in for the host server's framework (not part of this project's code): thrown when
// a request named an invalid property.
package com.syncsort.dp.xsb.commons;

public class XSBInvalidPropertyException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBInvalidPropertyException() {
        super();
    }

    public XSBInvalidPropertyException(String message) {
        super(message);
    }

    public XSBInvalidPropertyException(String message, Throwable cause) {
        super(message, cause);
    }
}
