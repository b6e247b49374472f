// Stand-in for the host server's framework (not part of this project's code): mapping a LUN to a host failed; names the LUN and the initiator.
package com.catalogic.ecx.serviceprovider.common.storage.exception;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageLunMapException extends StorageException {
	private static final long serialVersionUID = 1L;

	private final String lunName;
	private final String initiator;

	public StorageLunMapException(Storage storage, StorageServer server, String message, Throwable cause,
			String lunName, String initiator) {
		super(storage, server, message, cause);
		this.lunName = lunName;
		this.initiator = initiator;
	}

	public String getLunName() {
		return lunName;
	}

	public String getInitiator() {
		return initiator;
	}
}
