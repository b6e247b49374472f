/*
 * Storage backed by a single storage system. It keeps the connection parameters and the provider,
 * and opens one client connection the first time one is needed. getClient, getStorageServer and
 * findAllServers share that cached client, which closeConnections hands back to the provider; both
 * getClient and closeConnections lock on the storage object. The nested Catalog type is the JSON
 * shape of a catalog entry, which the common provider turns into instances.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;
import com.catalogic.ecx.serviceprovider.common.storage.catalog.StorageCatalogStorage;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConnectionException;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IbmSvc2Storage extends IbmSvc2StorageObject implements Storage {

	private IBMSVC2Provider provider;

	private IBMSVC2ClientParam clientParam;
	private IBMSVC2Client client = null;
	private String siteId;
	private String hostAddress;
	private String comment;
	private Boolean  isSslConnection;
	private Integer port;	
	private ObjWithHref user;

	private Map<String, Object> properties;

	private String uniqueId;
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2Storage.class);

	public IbmSvc2Storage(final IBMSVC2Provider provider, final IBMSVC2ClientParam clientParam, final String id, final String name, final String siteId,
			final String hostAddress,final String comment, Boolean  isSslConnection, Integer port, ObjWithHref user, Map<String, Object> properties, String uniqueId) {
		// The first argument joins the type prefix and the id, e.g. id "5" gives "ibmsvc2:5".
		super("ibmsvc2" + ':' + id, id, name);
		this.provider = provider;
		this.clientParam = clientParam;
		this.siteId = siteId;
		this.hostAddress = hostAddress;
		this.comment = comment;
		this.isSslConnection = isSslConnection;
		this.port = port;		
		this.user = user;
		this.properties = properties;	
		this.uniqueId = uniqueId;
	}

	/**
	 * The server id is not used. The client is created first, so a connection failure surfaces
	 * here as StorageConnectionException before any server object exists; the returned server
	 * wraps this storage.
	 */
	public StorageServer getStorageServer(final String serverId) throws StorageConnectionException {
		IbmSvc2StorageUtils.debugLog(logger, "getStorageServer");
		 getClient();
		 StorageServer server = new IbmSvc2StorageServer(this);
		 if (server != null) {
			 logger.info("The value of storage Server key ###  " + server.getName() + "### " +  server.getKey());
		 } else { 
			 logger.error("Storage server from call getSTorageServer is null");
		 }
		 return server;
	}

	/*
	 * Currently there is only one storage server.
	 */
	public String[] getStorageServersIds() throws StorageConnectionException {
		// Returns a one-element array holding null, so findAllServers asks for exactly one server.
		return new String[]{null};
	}

	/**
	 * Takes the same lock as getClient, so a connection is not created and destroyed at the same
	 * time. A failure from destroyConnection is ignored, and nothing is reported to the caller.
	 */
	public void closeConnections() {
		synchronized (this) {
			if (client != null) {
				try {
					provider.destroyConnection(client);
				} catch (XSBException e) {
				}
			}
		}		
	}

	public StorageCatalogStorage getCatalogObject() {
		IbmSvc2StorageUtils.debugLog(logger, "getCatalogObject");
		StorageCatalogStorage csObj = StorageCatalogUtil.getStorageCatalogObject(this, null);
		return csObj;
	}


	@Override
	public IbmSvc2StorageObject getParent() {
		return null;
	}

	/**
	 * Creates the connection only once per storage and then reuses it. The check and the
	 * assignment run under the object's lock, so concurrent callers share one client. A provider
	 * failure is rethrown as StorageConnectionException carrying this storage and the message; the
	 * field stays null, so the next call retries.
	 */
	public IBMSVC2Client getClient() throws StorageConnectionException {
		IbmSvc2StorageUtils.debugLog(logger, "getClient");
		synchronized (this) {
			if (this.client == null) {
				try {
					this.client = provider.createConnection(clientParam);
				} catch (XSBException e) {
					throw new StorageConnectionException(this, null, e.getMessage(), e);
				}
			}
			return this.client;
		}
	}

	public IBMSVC2Provider getProvider() {
		return provider;
	}

	@Override
	public String getSiteId() {
		return siteId;
	}

	/**
	 * Unknown JSON properties are ignored, so catalog entries with extra fields still deserialize.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class Catalog {
		@JsonProperty
		private String id;
		@JsonProperty
		private String name;
		@JsonProperty
		private String hostAddress;
		@JsonProperty
		private String resourceType;

		@JsonProperty
		private String siteId;

		@JsonProperty
		private String comment;

		@JsonProperty
		private String username;

		@JsonProperty
		private String password;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getHostAddress() {
			return hostAddress;
		}

		public String getResourceType() {
			return resourceType;
		}

		public String getSiteId() {
			return siteId;
		}

		public String getComment() {
			return comment;
		}

		public String getUsername() {
			return username;
		}

		public String getPassword() {
			return password;
		}
	}

	/**
	 * With the single null id, this returns a one-element list and opens the connection if it is
	 * not already open.
	 */
	public List<StorageServer> findAllServers() throws StorageConnectionException {
		IbmSvc2StorageUtils.debugLog(logger, "findAllServers");
		List<StorageServer> servers = new ArrayList<>();
		for (String serverId : getStorageServersIds()) {
			servers.add( getStorageServer(serverId));
		}
		return servers;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public String getComment() {
		return comment;
	}
	
	public ObjWithHref getUser() {
		return user;
	}  

	public boolean isSslConnection() {
		return isSslConnection;
	}

	public int getPort() {
		return port;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public String getUniqueId() {
		return uniqueId;
	}
}
