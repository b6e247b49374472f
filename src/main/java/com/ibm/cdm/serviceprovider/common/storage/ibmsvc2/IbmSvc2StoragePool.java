package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogPool;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pool contains one or more volumes. This object will provide a catalog object to save pool metadata
 * in the catalog.
 */

public class IbmSvc2StoragePool extends IbmSvc2StorageObject implements StoragePool {
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StoragePool.class);
	private IbmSvc2StorageServer server;
	private IBMSVC2MDiskGroup mDiskGroup;


	/**
	 * Constructor for the pool class
	 * @param server - the parent server
	 * @param mDiskGroup - a provider pool class
	 */
    public IbmSvc2StoragePool(IbmSvc2StorageServer server, IBMSVC2MDiskGroup mDiskGroup) {
        // The key is the server key, a colon and the disk group's primary key. For example, S1 and
        // 3 give "S1:3".
        super(server.getKey() + ":" + mDiskGroup.getPrimaryKey(), mDiskGroup.getPrimaryKey(), mDiskGroup.getName());
        this.server = server;
        this.mDiskGroup = mDiskGroup;
    }

    /**
     * Returns the underlying IBM SVC provider storage class.
     * @return <code>IBMSVC2MDiskGroup</code>
     */
	public IBMSVC2MDiskGroup getIBMSVC2MDiskGroup() {
		// Returns the same group object this pool holds, so changes to it affect this pool.
		return mDiskGroup;
	}

	@Override
	IbmSvc2StorageObject getParent() {
		return server;
	}


	/**
	 * Returns the amount of free space in the storage pool.
	 */
	public long getFreeSpace() {
		// Free space comes from the group as it was read when this pool was built. It is not read
		// from the storage again.
		return mDiskGroup.getFreeCapacity();
	}


	/**
	 * Gets a catalog object to represent this pool.
	 * @return StorageCatalogPool
	 */
	public StorageCatalogPool getCatalogObject() {
		IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");
		// The pool's own group object is passed as the catalog source, along with its storage and
		// server.
		return StorageCatalogUtil.getPoolCatalogObject(this, mDiskGroup, getStorage(), getServer());
	}
}
