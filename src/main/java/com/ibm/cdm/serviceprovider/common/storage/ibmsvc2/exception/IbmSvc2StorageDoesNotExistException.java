package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception;

import com.syncsort.dp.xsb.commons.XSBException;

/**
 * Exception that signifies an attempt to perform an operation on a storage instance that does not exist
 */
public class IbmSvc2StorageDoesNotExistException extends XSBException {

    /**
     * Keep this value fixed, or instances serialized by older builds of this exception can no
     * longer be deserialized.
     */
    private static final long serialVersionUID = 9184871553994444331L;

    public IbmSvc2StorageDoesNotExistException(String reason) {
        super(reason);
    }

    public IbmSvc2StorageDoesNotExistException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public IbmSvc2StorageDoesNotExistException() {
        super();
    }
}
