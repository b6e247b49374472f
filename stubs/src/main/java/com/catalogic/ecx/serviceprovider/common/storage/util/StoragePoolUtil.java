// Stand-in for the host server's framework (not part of this project's code): picks the storage pool for a new volume.
package com.catalogic.ecx.serviceprovider.common.storage.util;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StoragePoolGetException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StoragePoolUtil {

	private StoragePoolUtil() {
	}

	/**
	 * Returns the pool with the most free space among those with at least {@code size} bytes free.
	 * The candidates are the pools named by {@code storagePoolIds}, or every pool of the server when
	 * no id is given. Throws StoragePoolGetException when no candidate has room.
	 */
	public static StoragePool getPoolBySize(Storage storage, StorageServer server, long size, String[] storagePoolIds)
			throws StorageConnectionException, StoragePoolGetException {
		List<StoragePool> candidates = new ArrayList<>();
		if (storagePoolIds != null && storagePoolIds.length > 0) {
			for (String poolId : storagePoolIds) {
				if (poolId != null && !poolId.isEmpty()) {
					candidates.add(server.getStoragePool(poolId));
				}
			}
		}
		if (candidates.isEmpty()) {
			StoragePool[] pools = server.getStoragePools();
			if (pools != null) {
				candidates.addAll(Arrays.asList(pools));
			}
		}

		StoragePool best = null;
		for (StoragePool pool : candidates) {
			if (pool != null && pool.getFreeSpace() >= size && (best == null || pool.getFreeSpace() > best.getFreeSpace())) {
				best = pool;
			}
		}
		if (best == null) {
			throw new StoragePoolGetException(storage, server, "No storage pool has " + size + " bytes free"
					+ (storagePoolIds != null && storagePoolIds.length > 0 ? " among " + Arrays.toString(storagePoolIds) : ""), null);
		}
		return best;
	}
}
