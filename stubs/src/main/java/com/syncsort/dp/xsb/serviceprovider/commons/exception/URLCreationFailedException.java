// Stand-in for the host server's framework (not part of this project's code): a URL that could not be built (unchecked).
package com.syncsort.dp.xsb.serviceprovider.commons.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class URLCreationFailedException extends XSBException {

    private static final long serialVersionUID = 1L;

    public URLCreationFailedException(String message) {
        super(message);
    }
}
