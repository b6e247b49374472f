// Stand-in for the host server's framework (not part of this project's code): the plain holder of a LUN map result.
package com.catalogic.ecx.serviceprovider.common.storage.util;

import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;

public class StorageMapResultImpl implements StorageLun.MapResult {
	private final String initiator;
	private final String hostName;

	public StorageMapResultImpl(String initiator, String hostName) {
		this.initiator = initiator;
		this.hostName = hostName;
	}

	@Override
	public String getInitiator() {
		return initiator;
	}

	@Override
	public String getHostName() {
		return hostName;
	}
}
