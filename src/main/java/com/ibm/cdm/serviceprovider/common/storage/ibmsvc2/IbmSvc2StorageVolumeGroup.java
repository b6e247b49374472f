/*
 * Wraps an IBM SVC2 volume group read from a storage server as a storage-layer object, exposing
 * its fields through plain getters. Its key joins the server key and the group's primary key, and
 * the server is returned as its parent. getCatalogObject passes this wrapper, the raw group,
 * getStorage() and getServer() to the catalog utility.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageVolumeGroup;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogVolumeGroup;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IbmSvc2StorageVolumeGroup extends IbmSvc2StorageObject implements StorageVolumeGroup {
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageVolumeGroup.class);
	
	private IbmSvc2StorageServer server;
	private com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup volumeGroup;
	
	public IbmSvc2StorageVolumeGroup(IbmSvc2StorageServer server, com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup volumeGroup) {
		// With server key "s1" and primary key "vg7", the key is "s1:vg7"; the primary key and the
		// group name are passed as the next two arguments.
		super(server.getKey()+":" + volumeGroup.getPrimaryKey(), volumeGroup.getPrimaryKey(), volumeGroup.getName());

		this.server = server;
		this.volumeGroup = volumeGroup;
	}

	public StorageCatalogVolumeGroup getCatalogObject() {
    	IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");

		return StorageCatalogUtil.getVolumeGroupCatalogObject(this, volumeGroup, getStorage(), getServer());
	}

	@Override
	IbmSvc2StorageObject getParent() {
		return server;
	}
	
	public com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup getIbmVolumeGroup () {
		return volumeGroup;
	}

	public String getVolumeGroupId () {
		return volumeGroup.getIbmSvc2VolumeGroupId();
	}
	
	public Integer getVolumeCount() {
		return volumeGroup.getVolumeCount();
	}

	public String getBackupStatus() {
		return volumeGroup.getBackupStatus();
	}

	public String getLastBackupTime() {
		return volumeGroup.getLastBackupTime();
	}
	
	/**
	 * Returns the same value as getVolumeGroupId, under the name the StorageVolumeGroup side uses.
	 */
	public String getStorageVolumeGroupId() {
		return volumeGroup.getIbmSvc2VolumeGroupId();
	}

	public String getOwnerId() {
		return volumeGroup.getOwnerId();
	}
	
	public String getOwnerName() {
		return volumeGroup.getOwnerName();
	}

	public String getSafeguardedPolicyId() {
		return volumeGroup.getSafeguardedPolicyId();
	}
	
	public String getSafeguardedPolicyName() {
		return volumeGroup.getSafeguardedPolicyName();
	}

	public String getSafeguardedPolicyStartTime() {
		return volumeGroup.getSafeguardedPolicyStartTime();
	}
}
