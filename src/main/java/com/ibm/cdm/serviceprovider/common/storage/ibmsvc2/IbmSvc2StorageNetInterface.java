package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.StorageNetInterface;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogNetInterface;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortFc;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exposed ports on the storage device.  Each corresponds
 * to ip or fibre channel wwpn.
 */
public class IbmSvc2StorageNetInterface extends IbmSvc2StorageObject implements StorageNetInterface {
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageNetInterface.class);

    private IbmSvc2StorageServer server;
    private IBMSVC2PortIp portIp;
    private IBMSVC2PortFc portFc;
    private String ioGroupName;

    /**
     * Creates a NetInterface for an IP Port
     * @param portIp the IP port
     */
    public IbmSvc2StorageNetInterface(IbmSvc2StorageServer server, IBMSVC2PortIp portIp, String ioGroupName) {
    	// The key is the server key, a colon and the IP address, and the IP address is also the
    	// name. Each constructor sets exactly one of portIp and portFc.
    	super(server.getKey() + ":" + portIp.getIpAddress(), portIp.getPrimaryKey(), portIp.getIpAddress());
        this.server = server;
        this.portIp = portIp;
        this.portFc = null;
        this.ioGroupName = ioGroupName;
    }

    /**
     * Creates a NetInterface for a FC Port
     * @param portFc the FC port
     */
    public IbmSvc2StorageNetInterface(IbmSvc2StorageServer server, IBMSVC2PortFc portFc, String ioGroupName) {
    	// For FC ports the WWPN serves as both the key suffix and the name.
    	super(server.getKey() + ":" + portFc.getWwpn(), portFc.getPrimaryKey(), portFc.getWwpn());
    	this.server = server;
        this.portIp = null;
        this.portFc = portFc;
        this.ioGroupName = ioGroupName;
    }

    /**
     * Returns the IP address
     * @return if an IP port, returns the address, otherwise null.
     */
    public String getIpAddress() {
        if (portIp != null) {
            return portIp.getIpAddress();
        } else {
        	return null;
        }
    }


	public String getIqn() {
		// IQNs are never reported, even for iSCSI ports.
		return null;
	}

	public String getWwpn() {
        if (portFc != null) {
        	return portFc.getWwpn();
        } else {
        	return null;
        }
    }

    /**
     * Is this a CIFS share?
     * @return always return false.
     */
    public boolean isCifs() { return false; }

    /**
     * Is this an NFS share?
     * @return always return false.
     */
    public boolean isNfs() { return false; }

    /**
     * Is this an iSCSI Port?
     * @return true if the net interface corresponds to an iSCSI port
     */
    public boolean isIscsi() {
    	String address = getIpAddress();
    	// A port counts as iSCSI only if it has a non-empty IP address, so an FC interface is
    	// never iSCSI.
    	return address != null && !address.isEmpty();
    }

    /**
     * Is this a Fibre Channel Port?
     * @return true if this physical interface is really for a fc port.
     */
    public boolean isFc() {
    	String wwpn = getWwpn();
    	return wwpn != null && !wwpn.isEmpty();
    }

    /**
     * Can this network interface be associated with mutiple server groups?
     * @return true if this physical interface can be used for multiple server groups.
     */
    public boolean isClustered() {
    	// Always false
    	return false;
    }

	@Override
	public IbmSvc2StorageObject getParent() {
		return server;
	}

	/**
	 * Returns the I/O Group to which this port belongs.
	 * @return the I/O Group key
	 */
	public String getServerGroupKey() {
		// This is the I/O group name given at construction. It is not looked up again.
		return ioGroupName;
	}

    /**
     * Gets a catalog object to represent this Interface.
     * @return StorageCatalogNetInterface
     */
    public StorageCatalogNetInterface getCatalogObject() {
		IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");

		// Whichever port is set is passed on.
		return StorageCatalogUtil.getNetInterfaceCatalogObject(this,
				(portIp != null) ? portIp : portFc,
				server.getStorage(), server);
    }
}
