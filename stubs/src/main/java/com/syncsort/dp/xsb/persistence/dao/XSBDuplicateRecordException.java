// Stand-in for the host server's framework (not part of this project's code): thrown when a record
// that is already stored was created again.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.commons.XSBException;

public class XSBDuplicateRecordException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBDuplicateRecordException(String message) {
        super(message);
    }
}
