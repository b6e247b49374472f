// Stand-in for the host server's framework (not part of this project's code): a catalog operation
// found no matching object.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class XSBEmptyResultException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBEmptyResultException(String message) {
        super(message);
    }
}
