// Stand-in for the host server's framework (not part of this project's code): a storage provider failure (consistency group delete).
package com.catalogic.ecx.serviceprovider.common.storage.exception;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageConsistencyGroupDeleteException extends StorageException {
	private static final long serialVersionUID = 1L;

	public StorageConsistencyGroupDeleteException(Storage storage, StorageServer server, String message, Throwable cause) {
		super(storage, server, message, cause);
	}
}
