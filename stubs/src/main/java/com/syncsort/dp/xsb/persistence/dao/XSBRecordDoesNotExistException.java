// Stand-in for the host server's framework (not part of this project's code): thrown when a read,
// update or delete named a record id that is not stored.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.commons.XSBException;

public class XSBRecordDoesNotExistException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBRecordDoesNotExistException(String message) {
        super(message);
    }
}
