// Stand-in for the host server's framework (not part of this project's code): builds the catalog records that describe a provider's storage objects.
package com.catalogic.ecx.serviceprovider.common.storage.util;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroupSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageHost;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageNetInterface;
import com.catalogic.ecx.serviceprovider.common.storage.StorageObject;
import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolumeGroup;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogConsistencyGroupSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogHost;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogLun;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogNetInterface;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogObject;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogPool;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogServer;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogStorage;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogVolume;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogVolumeGroup;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each method fills the identity of the object, of its storage and of its server, copies the
 * provider's own record (the DTO, may be null) into the properties, and adds the fields of its
 * kind that the object holds locally (no call reaches the storage system).
 */
public final class StorageCatalogUtil {
	private static final Logger logger = LoggerFactory.getLogger(StorageCatalogUtil.class);
	private static final ObjectMapper MAPPER = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

	private StorageCatalogUtil() {
	}

	public static StorageCatalogStorage getStorageCatalogObject(Storage storage, DTOProviderBase source) {
		return fill(new StorageCatalogStorage(), storage, source, storage, null);
	}

	public static StorageCatalogServer getServerCatalogObject(StorageServer server, DTOProviderBase source, Storage storage) {
		return fill(new StorageCatalogServer(), server, source, storage, server);
	}

	public static StorageCatalogPool getPoolCatalogObject(StoragePool pool, DTOProviderBase source, Storage storage,
			StorageServer server) {
		StorageCatalogPool c = fill(new StorageCatalogPool(), pool, source, storage, server);
		c.setFreeSpace(pool.getFreeSpace());
		return c;
	}

	public static StorageCatalogVolumeGroup getVolumeGroupCatalogObject(StorageVolumeGroup group,
			DTOProviderBase source, Storage storage, StorageServer server) {
		StorageCatalogVolumeGroup c = fill(new StorageCatalogVolumeGroup(), group, source, storage, server);
		c.setVolumeGroupId(group.getStorageVolumeGroupId());
		c.setVolumeCount(group.getVolumeCount());
		return c;
	}

	public static StorageCatalogNetInterface getNetInterfaceCatalogObject(StorageNetInterface nif,
			DTOProviderBase source, Storage storage, StorageServer server) {
		StorageCatalogNetInterface c = fill(new StorageCatalogNetInterface(), nif, source, storage, server);
		c.setIpAddress(nif.getIpAddress());
		c.setWwpn(nif.getWwpn());
		c.setIscsi(nif.isIscsi());
		c.setFc(nif.isFc());
		c.setServerGroupKey(nif.getServerGroupKey());
		return c;
	}

	public static StorageCatalogHost getHostCatalogObject(StorageHost host, DTOProviderBase source, Storage storage,
			StorageServer server) {
		StorageCatalogHost c = fill(new StorageCatalogHost(), host, source, storage, server);
		c.setStatus(host.getStatus());
		StorageHost.Type type = host.getType();
		c.setHostType(type == null ? null : type.name());
		return c;
	}

	public static StorageCatalogVolume getVolumeCatalogObject(StorageVolume volume, DTOProviderBase source,
			Storage storage, StorageServer server) {
		StorageCatalogVolume c = fill(new StorageCatalogVolume(), volume, source, storage, server);
		c.setVolumeType(volume.getStorageVolumeType());
		c.setSize(volume.getSize());
		c.setUsedSize(volume.getUsedSize());
		c.setStoragePoolId(volume.getStoragePoolId());
		c.setServerGroupKey(volume.getServerGroupKey());
		return c;
	}

	public static StorageCatalogLun getLunCatalogObject(StorageLun lun, DTOProviderBase source, Storage storage,
			StorageServer server, StorageVolume volume) {
		StorageCatalogLun c = fill(new StorageCatalogLun(), lun, source, storage, server);
		if (volume != null) {
			c.setVolumeId(volume.getId());
			c.setVolumeKey(volume.getKey());
		}
		c.setNaaId(lun.getNaaId());
		return c;
	}

	public static StorageCatalogSnapshot getSnapshotCatalogObject(StorageSnapshot snapshot, DTOProviderBase source,
			Storage storage, StorageServer server, StorageVolume volume) {
		StorageCatalogSnapshot c = fill(new StorageCatalogSnapshot(), snapshot, source, storage, server);
		if (volume != null) {
			c.setVolumeId(volume.getId());
			c.setVolumeKey(volume.getKey());
		}
		c.setCreationTime(snapshot.getCreationTime());
		return c;
	}

	public static StorageCatalogConsistencyGroup getConsistencyGroupCatalogObject(StorageConsistencyGroup group,
			DTOProviderBase source, Storage storage, StorageServer server) {
		StorageCatalogConsistencyGroup c = fill(new StorageCatalogConsistencyGroup(), group, source, storage, server);
		c.setStartTime(group.getStartTime());
		return c;
	}

	public static StorageCatalogConsistencyGroupSnapshot getConsistencyGroupSnapshotCatalogObject(
			StorageConsistencyGroupSnapshot snapshot, DTOProviderBase source, Storage storage, StorageServer server,
			StorageConsistencyGroup group) {
		StorageCatalogConsistencyGroupSnapshot c = fill(new StorageCatalogConsistencyGroupSnapshot(), snapshot, source,
				storage, server);
		if (group != null) {
			c.setConsistencyGroupId(group.getId());
			c.setConsistencyGroupKey(group.getKey());
		}
		return c;
	}

	private static <T extends StorageCatalogObject> T fill(T c, StorageObject object, DTOProviderBase source,
			Storage storage, StorageServer server) {
		c.setKey(object.getKey());
		c.setId(object.getId());
		c.setName(object.getName());
		c.setStorageType(object.getStorageType());
		if (storage != null) {
			c.setStorageId(storage.getId());
			c.setStorageName(storage.getName());
			c.setSiteId(storage.getSiteId());
		}
		if (server != null) {
			c.setServerId(server.getId());
			c.setServerName(server.getName());
		}
		c.setProperties(toProperties(source));
		return c;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> toProperties(DTOProviderBase source) {
		if (source == null) {
			return new LinkedHashMap<>();
		}
		try {
			return MAPPER.convertValue(source, LinkedHashMap.class);
		} catch (RuntimeException e) {
			logger.warn("Cannot copy the properties of " + source.getClass().getName() + ": " + e.getMessage());
			return new LinkedHashMap<>();
		}
	}
}
