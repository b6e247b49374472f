package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageIscsiTarget;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogLun;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunMapException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunMapNoHostException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunOnlineException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunUnmapException;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageMapResultImpl;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostVolumeMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeHostMapParam;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A volume is enhanced wih lun (mapping to host) data.
 */
public class IbmSvc2StorageLun extends IbmSvc2StorageObject implements StorageLun {
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageLun.class);

	private IbmSvc2StorageVolume volume = null;
	private String NaaId = null;
	private  IbmSvc2StorageServer storageServer;

	/**
	 * Creates a lun object that can be used to map to a host.
	 * @param volume the volume to expose
	 */
	public IbmSvc2StorageLun(IbmSvc2StorageVolume volume) {
		// The key is the volume key plus ":LUN", and the id is the volume id, so each volume has
		// exactly one LUN object.
		super(volume.getKey() + ":LUN", volume.getId(), volume.getName());
		this.volume = volume;
	}

	// Constructor to get lun, gets volume using volume id that is used as naa id.
	public IbmSvc2StorageLun(IbmSvc2StorageServer server, String volumeUid, String VolumeName, String NaaId) {
		// In this form the NAA id doubles as the object id and as the volume id used for lookup.
		super(volumeUid + ":LUN", NaaId, VolumeName);
		this.NaaId = NaaId;
		storageServer = server;
		// Loads and caches the volume at once, because map, unmap and getNaaId read the volume
		// field directly.
		this.getVolume();
	}
	/**
	 * Serials are not supported.
	 * @return always null.
	 */
	public String getSerial() {
		return null;
	}


	/**
	 * Gets the NAA id for this lun
	 */
	public String getNaaId() {
		if(volume != null){
			// With a volume, this is the vdisk UID in lower case. Without one, it is the NAA id
			// exactly as passed in.
			return volume.getIbmVolume().getVdiskUid().toLowerCase();
		}
		else {
			return NaaId;
		}
	}


	/**
	 * The lun id is the NAA id.
	 */
	public String getLunId() {
		return getNaaId();
	}


	/**
	 * This method is valid only if lun is capable of iscsi.
	 * @return return the private iscsi target that is mapped to this lun.
	 */
	public StorageIscsiTarget getPrivateIscsiTarget() {
		return null;
	}

	public void online() throws StorageConnectionException, StorageLunOnlineException {
	}


	/**
	 * Maps this lun to the given host.  The host may already exist for one
	 * of the initiators.  If not, the host will be created with the first
	 * initiator as its iSCSI name.
	 * Host is assumed to be iSCSI
	 */
    public MapResult map(String[] initiators, String hostName, Integer lun)
            throws StorageConnectionException, StorageLunMapException {
		IbmSvc2StorageUtils.debugLog(logger, "map");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();
		String initiator = null;
		String hostNameUsed = null;

		try {
			// The initiator map is rebuilt on every call, which queries every host on the storage.
			Map<String, IBMSVC2Host> map = getInitiatorHostMap(provider, client);
			String hostId = null;
			// Initiators are tried in array order. The first one that belongs to a known host is
			// used, and the rest are ignored.
			for (String iInitiator : initiators) {
				IBMSVC2Host host = map.get(iInitiator);
				if (host != null) {
				    hostId = host.getPrimaryKey();
				    initiator = iInitiator;
				    hostNameUsed = host.getName();

		            // The volume's I/O group is added to the existing host every time, whether or
		            // not the host already has it.
		            IBMSVC2IoGroup ioGrp = provider.getIoGroupByIbmId(client, getVolume().getServerGroupKey());
		            String ioGrpIds[] = { ioGrp.getPrimaryKey() };
		            provider.addHostIoGroups(client, hostId, ioGrpIds);

				    break;
				}
			}

			if (hostId == null) {
			    // Host not found. Attempt to create it if hostName has been passed down
			    if (hostName == null || hostName.isEmpty()) {
			         // Only reached when no initiator matched. It reads initiators[0], so an empty
			         // array throws ArrayIndexOutOfBoundsException here.
			         throw new StorageLunMapNoHostException(storage, server, "No host found for initiator", null, getName(), initiators[0]);
			    }
                // Create IBMSVC2 Host Object With required settings
                IBMSVC2HostCreateParam hostCreateParam = new IBMSVC2HostCreateParam();
                hostCreateParam.setForce(true);
                hostCreateParam.setIscsiname(initiators[0]);
                hostCreateParam.setName(getValidHostName(hostName));
                // createHost returns the IBM host id. The host is read back to get the primary key
                // that the map calls expect.
                hostId = provider.createHost(client, hostCreateParam);

                IBMSVC2Host host = provider.getHostWithIbmId(client, hostId);
                hostId = host.getPrimaryKey();
                initiator = hostCreateParam.getIscsiname();
                hostNameUsed = hostCreateParam.getName();
			}

            try {
                // An existing map is kept unchanged, so the lun argument only applies when a new
                // map is created.
                provider.getHostVolumeMap(client, hostId, volume.getId());
            } catch (IBMSVC2HostVolumeMapNotFoundException e) {
                // Host to volume mapping does not exist. Create it
                IBMSVC2VolumeHostMapParam volumeHostMapParam = new IBMSVC2VolumeHostMapParam();
                volumeHostMapParam.setForce(true);
                volumeHostMapParam.setVolume(volume.getId());
                if (lun != null)
                    volumeHostMapParam.setScsi(lun.toString());
                provider.createVolumeHostMap(client, hostId, volumeHostMapParam);
            }

            return new StorageMapResultImpl(initiator, hostNameUsed);
		} catch (XSBException e) {
			throw new StorageLunMapException(storage, server, e.getMessage(), e, getName(), initiator);
		}
	}

    // Returns a valid host name.
    public static String getValidHostName(String hostName) {
        // Null or empty names become "host". A name that does not start with a letter or
        // underscore gets a leading "_", so "9web" becomes "_9web".
        if (hostName == null || hostName.isEmpty()) {
            return "host";
        }

        char ch = hostName.charAt(0);
        if (!Character.isLetter(ch) && '_' != ch) {
                return "_" + hostName;
        }

        return hostName;
    }

	/**
	 * Unmaps this lun from the given host.
	 */
	public void unmap(String initiator) throws StorageConnectionException, StorageLunUnmapException {
		IbmSvc2StorageUtils.debugLog(logger, "unmap");

		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		IBMSVC2Client client = storage.getClient();
		IBMSVC2Provider provider = storage.getProvider();

		try {
			Map<String, IBMSVC2Host> map = getInitiatorHostMap(provider, client);
			IBMSVC2Host host = map.get(initiator);
			// An initiator with no matching host is silently ignored, and no error is raised.
			if (host != null) {
			    // Create IBMSVC2 volume host map Object With required settings
			    IBMSVC2VolumeHostMapParam param = new IBMSVC2VolumeHostMapParam();
			    param.setVolume(volume.getId());
			    provider.deleteVolumeHostMap(client, host.getPrimaryKey(), param);
			}
		} catch (XSBException e) {
			throw new StorageLunUnmapException(storage, server, e.getMessage(), e);
		}
	}

	/**
	 * Returns the parent volume for the lun object, or the server if no volume is set.
	 */
	@Override
	public IbmSvc2StorageObject getParent() {
		// A LUN built from a volume hangs under that volume. One built from an NAA id hangs under
		// its server.
		if(volume == null)
			return storageServer;
		else
			return volume;
	}

	/**
	 * Gets a map of iqn/wwpn to host for the storage device.
	 */
	public static Map<String, IBMSVC2Host> getInitiatorHostMap(IBMSVC2Provider provider, IBMSVC2Client client) {
    	IbmSvc2StorageUtils.debugLog(logger, "getInitiatorHostMap");

    	// List IBMSVC2 Host objects
    	IBMSVC2Host[] hosts = provider.getHosts(client);

    	// Get the available iscsi and fc mappings to hosts, populate in the Map
		Map<String, IBMSVC2Host> map = new HashMap<String, IBMSVC2Host>();
		// Makes one detail call per listed host, because the list entries are used only for their
		// primary keys.
		for (IBMSVC2Host host : hosts) {
			// Get the IBMSVC2 Host details for each Host
			IBMSVC2Host detailHost = provider.getHost(client, host.getPrimaryKey());

			// Populate the IQN/WWPN of IBMSVC2 Host in to a Map
			if (detailHost.getPorts() != null) {
			    for (IBMSVC2Host.Port port : detailHost.getPorts()) {
			        // Here port types must match exactly, with case respected, unlike isPortType
			        // in the host class.
			        if (port.getType() != null && port.getType().equals("iSCSI")) {
	                    // If two hosts share an initiator, the host read later replaces the
	                    // earlier one in the map.
	                    map.put(port.getIscsiName(), detailHost);
			        }
			        if (port.getType() != null && port.getType().equals("Fibre Channel")) {
                        String hwwpn = port.getWwpn();
                        hwwpn = hwwpn.toLowerCase();
                        String wwpn = "";
                        // Lower-cases the WWPN and joins it in colon-separated byte pairs, so
                        // "500507680B21ABCD" becomes "50:05:07:68:0b:21:ab:cd". An odd final
                        // character is dropped.
                        for(int i = 0; i + 1 < hwwpn.length(); i = i + 2) {
                                if(!wwpn.isEmpty())
                                        wwpn += ":";
                                wwpn += hwwpn.substring(i, i+2);
                        }
                        map.put(wwpn, detailHost);
                    }
			    }
			}
		}
		return map;
	}

    /**
     * Gets the volume underlying this lun
     */
    @Override
    public StorageVolume getVolume() {
    	if (volume != null){
    		return volume;
    	}
    	else {
    		return getLunIbmVolume();
    	}
    }

    public String getVolumeId() {
    	if (volume != null){
    		return volume.getId();
    	}
    	else {
    		IbmSvc2StorageVolume svcVolume = getLunIbmVolume();
    		return svcVolume.getId();
    	}
    }

	/**
	 * Gets a catalog object to represent this lun.
	 * @return StorageCatalogLun
	 */
	public StorageCatalogLun getCatalogObject() {
		IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");

        StorageVolume storageVolume = getVolume();

		return StorageCatalogUtil.getLunCatalogObject(this, null, getStorage(), getServer(), storageVolume);
	}

	//////////////////////////////////////////////////////////////////////////
	// Private interface
	private IbmSvc2StorageVolume getLunIbmVolume(){
		IbmSvc2Storage storage = getStorage();
		IbmSvc2StorageServer server = getServer();
		// Retry once if getting the client fails
		IBMSVC2Client client = null;
		// Tries once more if getting the client fails. If both tries fail, the error is rethrown unchecked.
		try {
			client = storage.getClient();
		} catch (StorageConnectionException e) {
			try {
				client = storage.getClient();
			} catch (StorageConnectionException e1) {
				throw new IllegalStateException(e1.getMessage(), e1);
			}
		}
		IBMSVC2Provider provider = storage.getProvider();
		IBMSVC2Volume ibmVolume =  provider.getVolume(client, NaaId);
		IbmSvc2StorageVolume svcVolume = new IbmSvc2StorageVolume(server, ibmVolume);
		// Caches the fetched volume, so later calls take the volume != null branch.
		volume = svcVolume;
		return svcVolume;
	}
}
