// Stand-in for the host server's framework (not part of this project's code): a storage provider failure (net interface get).
package com.catalogic.ecx.serviceprovider.common.storage.exception;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageNetInterfaceGetException extends StorageException {
	private static final long serialVersionUID = 1L;

	public StorageNetInterfaceGetException(Storage storage, StorageServer server, String message, Throwable cause) {
		super(storage, server, message, cause);
	}
}
