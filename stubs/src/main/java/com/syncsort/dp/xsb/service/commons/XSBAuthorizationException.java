// Stand-in for the host server's framework (not part of this project's code): thrown when the
// current principal lacks a permission on a resource path.
package com.syncsort.dp.xsb.service.commons;

import com.syncsort.dp.xsb.commons.XSBException;

public class XSBAuthorizationException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBAuthorizationException(String message) {
        super(message);
    }
}
