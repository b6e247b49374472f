package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageHost;
import com.catalogic.ecx.serviceprovider.common.storage.StorageHostUsage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogHost;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostLunMapException;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostVolumeMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeHostMapParam;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a host connected to the storage.
 */

public class IbmSvc2StorageHost extends IbmSvc2StorageObject implements StorageHost {
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageHost.class);
	private IbmSvc2StorageServer server;
	private IBMSVC2Host host;

    public IbmSvc2StorageHost(IbmSvc2StorageServer server, IBMSVC2Host host) {
        // The key is the server key, a colon and the host's primary key, so hosts from different
        // servers never share a key. For example, server key S1 and host key 5 give "S1:5".
        super(server.getKey() + ":" + host.getPrimaryKey(), host.getPrimaryKey(), host.getName());
        this.server = server;
        this.host = host;
    }


	/**
     * Get the key for the storage server for this host.
     * @return the storage server key
     */
    public String getStorageServerKey() {
        // This is the key of the server given to the constructor, not one found by walking up the
        // parent chain.
        return server.getKey();
    }

    /**
     * Is the host associated with a storage server group?
     * @return True if associated with storage server group, false otherwise.
     */
    public boolean isServerGroup(String serverGroupKey) {
    	// Always returns true
    	return true;
    }

    /**
     * Returns the I/O Groups to which this host is connected.
     * @return the I/O Group keys
     */
    public Collection<? extends String> getServerGroupKeys() throws StorageConnectionException, StorageHostGetException {
		IbmSvc2StorageUtils.debugLog(logger, "getServerGroupKeys");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			List<String> ioGroupNames = new ArrayList<String>();
			// The provider may return null. That case, like a host with no usable groups, yields
			// an empty list rather than an error.
			IBMSVC2IoGroup[] hostIoGrps = provider.listHostIoGroups(client, getId());
			if (hostIoGrps != null) {
				for (IBMSVC2IoGroup hostIoGrp : hostIoGrps) { // Process each host IoGroup returned
					// Groups with a null or zero node count are left out, so only I/O groups that
					// have nodes are reported.
					if (hostIoGrp.getNodeCount() != null && hostIoGrp.getNodeCount().intValue() > 0) { // Only add actual IoGroups
						ioGroupNames.add(hostIoGrp.getName()); // Add the IoGroup name
					}
				}
			}

			return ioGroupNames;
        } catch (XSBException e) {
        	throw new StorageHostGetException(storage, server, e.getMessage(), e);
        }
    }

    /**
     * Maps the storage lun to the host.
     * @param sl - the storage lun to map
     * @param lun - the SCSI LUN to use, or null
     */
    public void mapLun(StorageLun sl, Integer lun) throws StorageConnectionException, StorageHostLunMapException {
		IbmSvc2StorageUtils.debugLog(logger, "mapLun");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
	        StorageVolume volume = sl.getVolume();

			// Add host to volume map if it does not exist
			try {
				// If the host-to-volume map already exists, nothing changes and the requested SCSI
				// LUN is ignored. Only the not-found exception leads to creating a map.
				provider.getHostVolumeMap(client, getId(), volume.getId());
			} catch (IBMSVC2HostVolumeMapNotFoundException e) {
				// Map the host to the volume with a SCSI LUN
				String ioGrpId = volume.getServerGroupKey();
				IBMSVC2IoGroup[] hostIoGrps = provider.listHostIoGroups(client, getId());

				// See if the host's I/O Group list already includes the volume's I/O Group
				boolean isIoGrpSet = false;
				if (hostIoGrps != null) {
					for (IBMSVC2IoGroup hostIoGrp : hostIoGrps) {
						String hostIoGrpName = hostIoGrp.getName();
						String hostIoGrpId = hostIoGrp.getIbmSvc2IoGroupId();
						// The volume's server group key may hold either the I/O group name or its
						// IBM id, so both are compared, ignoring case.
						if (ioGrpId.equalsIgnoreCase(hostIoGrpName) || ioGrpId.equalsIgnoreCase(hostIoGrpId)) {
							isIoGrpSet = true;
							break;
						}
					}
				}

				// If the volume's I/O Group is not already available in the host's IO Group list, attach it
				if (!isIoGrpSet) {
					IBMSVC2IoGroup ioGrp = provider.getIoGroupByIbmId(client, ioGrpId);
					String ioGrpIds[] = { ioGrp.getPrimaryKey() };
					provider.addHostIoGroups(client, getId(), ioGrpIds);
				}

				// Create IBMSVC2 volume host map Object With required settings
				IBMSVC2VolumeHostMapParam volumeHostMapParam = new IBMSVC2VolumeHostMapParam();
				volumeHostMapParam.setForce(true);
				volumeHostMapParam.setVolume(volume.getId());
				// A null LUN leaves the SCSI id unset, and the storage picks one.
				if (lun != null)
                    volumeHostMapParam.setScsi(lun.toString());
				provider.createVolumeHostMap(client, getId(), volumeHostMapParam);
			}
		} catch (XSBException e) {
			throw new StorageHostLunMapException(storage, server, e.getMessage(), e, sl.getName(), getName());
		}
    }

    /**
     * Does this host support fibre channel?
     * @return True if the host is set up for fibre channel, false otherwise.
     */
    public boolean isFc() {
        return isPortType("Fibre Channel");
    }

    /**
     * Does this host support iscsi?
     * @return True if the host is set up for iscsi, false otherwise.
     */
    public boolean isIcsi() {
        return isPortType("iSCSI");
    }

	/**
	 * Matches the port type ignoring case. Null port arrays and null ports are skipped, so the
	 * answer is false.
	 */
	private boolean isPortType(String type) {
		IBMSVC2Host.Port[] ports = host.getPorts();
		if (ports != null) {
			for (IBMSVC2Host.Port port : ports) {
				if (port != null) {
				    if (type.equalsIgnoreCase(port.getType())) {
				        return true;
				    }
				}
			}
		}

		return false;
	}

	@Override
	IbmSvc2StorageObject getParent() {
		return server;
	}

	/**
	 * Gets a catalog object to represent this host.
	 * @return StorageCatalogHost
	 */
	public StorageCatalogHost getCatalogObject() {
		IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");
		return StorageCatalogUtil.getHostCatalogObject(this, host, getStorage(), getServer());
	}


	/**
	 * Destroys the host.
	 */
	@Override
	public void destroy(Map<String, Object> deleteParams) throws StorageConnectionException, StorageHostDestroyException {
		IbmSvc2StorageUtils.debugLog(logger, "destroy");

		IbmSvc2Storage storage = getStorage();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			IBMSVC2HostDeleteParam delParam = new IBMSVC2HostDeleteParam();

			// Extract params, else set defaults
			if (deleteParams.get("force") != null)
				delParam.setForce((Boolean) deleteParams.get("force"));
			else
				delParam.setForce(false);

			// The host is deleted by its unique id, the id given to the superclass.
			provider.deleteHost(client, getId(), delParam);
		} catch (XSBException e) {
			throw new StorageHostDestroyException(storage, server, e.getMessage(), e);
		}
	}


	public void unmapLun(StorageLun lun) {
	}


	public List<StorageLun> getMappedLuns() {
		// Returns a shared immutable empty list. Callers cannot add to it.
		return Collections.emptyList();
	}


	public List<String> getIqns() {
		// Each call returns a new empty list, which callers may change.
		return new ArrayList<String>();
	}


	public List<String> getWwns() {
		return new ArrayList<String>();
	}


	public StorageHostUsage getUsage() {
		return new StorageHostUsage();
	}


	public StorageHost.Type getType() {
		return StorageHost.Type.UNKNOWN;
	}


	public String getStatus() {
		return host.getStatus();
	}
}
