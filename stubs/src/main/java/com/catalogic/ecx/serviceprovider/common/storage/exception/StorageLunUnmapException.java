// Stand-in for the host server's framework (not part of this project's code): a storage provider failure (lun unmap).
package com.catalogic.ecx.serviceprovider.common.storage.exception;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageLunUnmapException extends StorageException {
	private static final long serialVersionUID = 1L;

	public StorageLunUnmapException(Storage storage, StorageServer server, String message, Throwable cause) {
		super(storage, server, message, cause);
	}
}
