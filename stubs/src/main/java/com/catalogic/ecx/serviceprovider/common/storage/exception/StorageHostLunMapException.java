// Stand-in for the host server's framework (not part of this project's code): mapping a LUN to a given host failed; names the LUN and the host.
package com.catalogic.ecx.serviceprovider.common.storage.exception;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageHostLunMapException extends StorageException {
	private static final long serialVersionUID = 1L;

	private final String lunName;
	private final String hostName;

	public StorageHostLunMapException(Storage storage, StorageServer server, String message, Throwable cause,
			String lunName, String hostName) {
		super(storage, server, message, cause);
		this.lunName = lunName;
		this.hostName = hostName;
	}

	public String getLunName() {
		return lunName;
	}

	public String getHostName() {
		return hostName;
	}
}
