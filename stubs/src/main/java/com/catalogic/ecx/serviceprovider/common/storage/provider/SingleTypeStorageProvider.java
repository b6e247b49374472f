// Stand-in for the host server's framework (not part of this project's code): base of a storage provider that serves a single storage type; the host registers, finds and removes storages through it.
package com.catalogic.ecx.serviceprovider.common.storage.provider;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageCreateParams;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.utility.Optional;

import java.util.List;

public abstract class SingleTypeStorageProvider {

	public abstract String getDisplayName();

	/** The one storage type this provider serves (a list, as every provider reports). */
	public abstract List<StorageType> getSupportedTypes();

	public abstract Storage registerStorage(StorageCreateParams storageCreateParams);

	public abstract Storage updateStorage(String uniqueId, StorageCreateParams params);

	public abstract void deleteStorage(String uniqueId);

	public abstract Optional<Storage> findStorageByTypeAndId(String type, long id);

	public abstract List<Storage> findAllStoragesBySite(Site site);

	public abstract List<Storage> findAllStoragesByUserAndHref(UserContext user, String href);

	public abstract List<Storage> findAllStorages();
}
