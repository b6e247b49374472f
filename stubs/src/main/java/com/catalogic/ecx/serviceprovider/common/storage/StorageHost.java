// Stand-in for the host server's framework (not part of this project's code): a host (initiator group) defined on a storage server.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogHost;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostLunMapException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface StorageHost extends StorageObject {
	enum Type {
		UNKNOWN
	}

	String getStorageServerKey();

	boolean isServerGroup(String serverGroupKey);

	Collection<? extends String> getServerGroupKeys() throws StorageConnectionException, StorageHostGetException;

	void mapLun(StorageLun sl, Integer lun) throws StorageConnectionException, StorageHostLunMapException;

	void unmapLun(StorageLun lun);

	List<StorageLun> getMappedLuns();

	List<String> getIqns();

	List<String> getWwns();

	boolean isFc();

	boolean isIcsi();

	StorageHostUsage getUsage();

	Type getType();

	String getStatus();

	void destroy(Map<String, Object> deleteParams) throws StorageConnectionException, StorageHostDestroyException;

	StorageCatalogHost getCatalogObject();
}
