// Stand-in for the host server's framework (not part of this project's code): a volume as exposed (mapped) to hosts.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogLun;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunMapException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunOnlineException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunUnmapException;

public interface StorageLun extends StorageObject {
	/** What a map call used: the initiator that matched and the host it belongs to. */
	interface MapResult {
		String getInitiator();

		String getHostName();
	}

	StorageVolume getVolume();

	String getNaaId();

	String getLunId();

	String getSerial();

	StorageIscsiTarget getPrivateIscsiTarget();

	void online() throws StorageConnectionException, StorageLunOnlineException;

	MapResult map(String[] initiators, String hostName, Integer lun)
			throws StorageConnectionException, StorageLunMapException;

	void unmap(String initiator) throws StorageConnectionException, StorageLunUnmapException;

	StorageCatalogLun getCatalogObject();
}
