// Stand-in for the host server's framework (not part of this project's code): base class holding the identity (key, id, name, storage type) of a provider's storage object.
package com.catalogic.ecx.serviceprovider.common.storage.util;

import com.catalogic.ecx.serviceprovider.common.storage.StorageObject;

public abstract class StorageObjectImpl implements StorageObject {
	private final String key;
	private final String id;
	private final String name;
	private final String storageType;

	/**
	 * @param key unique over all objects of all storages (e.g. "ibmsvc2:7:server")
	 * @param id the object's id on its storage
	 * @param name display name
	 * @param storageType the provider's storage type, e.g. "ibmsvc2"
	 */
	public StorageObjectImpl(String key, String id, String name, String storageType) {
		this.key = key;
		this.id = id;
		this.name = name;
		this.storageType = storageType;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getStorageType() {
		return storageType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		StorageObjectImpl other = (StorageObjectImpl) o;
		return key == null ? other.key == null : key.equals(other.key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + key + ", " + name + "]";
	}
}
