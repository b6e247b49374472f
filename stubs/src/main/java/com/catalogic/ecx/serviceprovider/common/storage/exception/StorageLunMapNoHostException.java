// Stand-in for the host server's framework (not part of this project's code): mapping a LUN failed because no host matches the initiator and none could be created.
package com.catalogic.ecx.serviceprovider.common.storage.exception;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageLunMapNoHostException extends StorageLunMapException {
	private static final long serialVersionUID = 1L;

	public StorageLunMapNoHostException(Storage storage, StorageServer server, String message, Throwable cause,
			String lunName, String initiator) {
		super(storage, server, message, cause, lunName, initiator);
	}
}
