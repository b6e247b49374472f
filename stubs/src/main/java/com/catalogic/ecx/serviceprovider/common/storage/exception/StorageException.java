// Stand-in for the host server's framework (not part of this project's code): base of the storage provider exceptions; unchecked, and carries the storage and server it concerns.
package com.catalogic.ecx.serviceprovider.common.storage.exception;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final transient Storage storage;
	private final transient StorageServer server;

	public StorageException(Storage storage, StorageServer server, String message, Throwable cause) {
		super(message, cause);
		this.storage = storage;
		this.server = server;
	}

	protected StorageException(String message) {
		this(null, null, message, null);
	}

	/** The storage the failure concerns, or null. */
	public Storage getStorage() {
		return storage;
	}

	/** The storage server the failure concerns, or null. */
	public StorageServer getServer() {
		return server;
	}
}
