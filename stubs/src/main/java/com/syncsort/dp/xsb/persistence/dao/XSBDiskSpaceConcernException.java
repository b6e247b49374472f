// Stand-in for the host server's framework (not part of this project's code): thrown when the store
// refuses to write because disk space is low.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.commons.XSBException;

public class XSBDiskSpaceConcernException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBDiskSpaceConcernException(String message) {
        super(message);
    }
}
