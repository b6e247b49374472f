// Stand-in for the host server's framework (not part of this project's code): a port (IP or fibre channel) exposed by a storage server.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogNetInterface;

public interface StorageNetInterface extends StorageObject {
	String getIpAddress();

	String getIqn();

	String getWwpn();

	boolean isCifs();

	boolean isNfs();

	boolean isIscsi();

	boolean isFc();

	boolean isClustered();

	String getServerGroupKey();

	StorageCatalogNetInterface getCatalogObject();
}
