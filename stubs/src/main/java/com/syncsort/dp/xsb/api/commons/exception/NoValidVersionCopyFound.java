// Stand-in for the host server's framework (not part of this project's code): no version copy
// qualifies for the request.
package com.syncsort.dp.xsb.api.commons.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class NoValidVersionCopyFound extends XSBException {

    private static final long serialVersionUID = 1L;

    public NoValidVersionCopyFound() {
        super("No valid version copy found");
    }

    public NoValidVersionCopyFound(String message) {
        super(message);
    }
}
