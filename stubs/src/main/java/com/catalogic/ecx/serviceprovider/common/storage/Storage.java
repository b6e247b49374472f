// Stand-in for the host server's framework (not part of this project's code): one registered storage system, the root of its object tree.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogStorage;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;

import java.util.List;

public interface Storage extends StorageObject {
	String getSiteId();

	String[] getStorageServersIds() throws StorageConnectionException;

	StorageServer getStorageServer(String serverId) throws StorageConnectionException;

	List<StorageServer> findAllServers() throws StorageConnectionException;

	void closeConnections();

	StorageCatalogStorage getCatalogObject();
}
