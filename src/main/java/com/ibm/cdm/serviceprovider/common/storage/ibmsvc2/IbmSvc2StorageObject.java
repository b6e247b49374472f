package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.util.StorageObjectImpl;

/**
 * Base class for all implementations in the storage package.  This
 * includes setting the storage type to "ibmsvc2".
 */
public abstract class IbmSvc2StorageObject extends StorageObjectImpl {
	public IbmSvc2StorageObject(String key, String id, String name) {
		// Every subclass is tagged with the storage type "ibmsvc2".
		super(key, id, name, "ibmsvc2");
	}


	/**
	 * Gets the parent for this object
	 * @return IbmSvc2StorageObject
	 */
	abstract IbmSvc2StorageObject getParent();

	/**
	 * Works its way up the chain of parents until it finds the storage.
	 */
	public IbmSvc2Storage getStorage() {
		// Every object's parent chain must end at an IbmSvc2Storage. A null parent along the way
		// throws NullPointerException.
		if (this instanceof IbmSvc2Storage) {
			return (IbmSvc2Storage) this;
		} else {
			return getParent().getStorage();
		}
	}

	/**
	 * Works its way up the chain of parents until it finds the storage server.
	 */
	public IbmSvc2StorageServer getServer() {
		// Stops at the first IbmSvc2StorageServer reached on the way up the parent chain.
		if (this instanceof IbmSvc2StorageServer) {
			return (IbmSvc2StorageServer) this;
		} else {
			return getParent().getServer();
		}
	}

	/**
	 * Shortcut to get the storage id from this instance.
	 */
	public String getStorageId() {
		return getStorage().getId();
	}

	/**
	 * Shortcut to get the storage server id from this instance.
	 */
	public String getStorageServerId() {
		return getServer().getId();
	}

    /**
     * Returns the site configuration identifier
     * @return the site configuration identifier
     */
    public String getSiteId() {
        // Always read from the root storage, never kept on the object itself.
        return getStorage().getSiteId();
    }


}
