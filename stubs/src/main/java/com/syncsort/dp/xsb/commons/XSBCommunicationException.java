// Stand-in for the host server's framework (not part of this project's code): thrown when
// a remote call failed.
package com.syncsort.dp.xsb.commons;

public class XSBCommunicationException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBCommunicationException() {
        super();
    }

    public XSBCommunicationException(String message) {
        super(message);
    }

    public XSBCommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
