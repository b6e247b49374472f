// Stand-in for the host server's framework (not part of this project's code): the host's base
// exception: unchecked, carries the raw message and optional parameters for message texts.
package com.syncsort.dp.xsb.commons;

public class XSBException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private Object[] params;

    public XSBException() {
        super();
    }

    public XSBException(String message) {
        super(message);
    }

    public XSBException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Parameters for the error text (for example a host name); null when none were set. */
    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }
}
