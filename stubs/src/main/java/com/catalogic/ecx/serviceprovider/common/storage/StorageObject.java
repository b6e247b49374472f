// Stand-in for the host server's framework (not part of this project's code): the identity every object of a storage provider has (key, id, name, storage type).
package com.catalogic.ecx.serviceprovider.common.storage;

public interface StorageObject {
	String getKey();

	String getId();

	String getName();

	String getStorageType();
}
