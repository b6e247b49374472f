/*
 * Distinct XSBException subtype that callers can catch separately from other failures; its
 * constructors pass an optional reason and cause unchanged to the parent class.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class IbmSvc2StorageLoginException extends XSBException {

    private static final long serialVersionUID = -8458664897870328204L;

    public IbmSvc2StorageLoginException(String reason) {
        super(reason);
    }

    public IbmSvc2StorageLoginException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public IbmSvc2StorageLoginException() {
        super();
    }
}
