// Stand-in for the host server's framework (not part of this project's code): the plain holder of a host lookup result.
package com.catalogic.ecx.serviceprovider.common.storage.util;

import com.catalogic.ecx.serviceprovider.common.storage.StorageHost;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;

public class StorageGetHostResultImpl implements StorageServer.GetHostResult {
	private final StorageHost host;
	private final String initiator;
	private final boolean fc;
	private final boolean iscsi;

	public StorageGetHostResultImpl(StorageHost host, String initiator, boolean isFc, boolean isIscsi) {
		this.host = host;
		this.initiator = initiator;
		this.fc = isFc;
		this.iscsi = isIscsi;
	}

	@Override
	public StorageHost getHost() {
		return host;
	}

	@Override
	public String getInitiator() {
		return initiator;
	}

	@Override
	public boolean isFc() {
		return fc;
	}

	@Override
	public boolean isIscsi() {
		return iscsi;
	}
}
