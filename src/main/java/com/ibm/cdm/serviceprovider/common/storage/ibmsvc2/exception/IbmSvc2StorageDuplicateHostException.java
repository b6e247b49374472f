/*
 * Gives callers a distinct XSBException subtype to catch for the duplicate-host case; its three
 * constructors pass an optional reason and cause unchanged to XSBException.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception;

import com.syncsort.dp.xsb.commons.XSBException;

/**
 * Exception that signifies a duplicate host on a storage instance
 */
public class IbmSvc2StorageDuplicateHostException extends XSBException {

    private static final long serialVersionUID = -5492559324359250537L;

    public IbmSvc2StorageDuplicateHostException(String reason) {
        super(reason);
    }

    public IbmSvc2StorageDuplicateHostException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public IbmSvc2StorageDuplicateHostException() {
        super();
    }
}
