// Stand-in for the host server's framework (not part of this project's code): the registration request for a storage system, as the host receives it.
package com.catalogic.ecx.serviceprovider.common.storage;

import com.syncsort.dp.xsb.commons.type.ObjWithHref;

public class StorageCreateParams {
	private String name;
	private String hostAddress;
	private String comment;
	private String siteId;
	private ObjWithHref identityUrl;
	private int portNumber;
	private Boolean sslConnection;
	private boolean addToCatJob;
	private boolean startCatalog;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public ObjWithHref getIdentityUrl() {
		return identityUrl;
	}

	public void setIdentityUrl(ObjWithHref identityUrl) {
		this.identityUrl = identityUrl;
	}

	/** 0 when no port was given. */
	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public Boolean getSslConnection() {
		return sslConnection;
	}

	public void setSslConnection(Boolean sslConnection) {
		this.sslConnection = sslConnection;
	}

	public boolean getAddToCatJob() {
		return addToCatJob;
	}

	public void setAddToCatJob(boolean addToCatJob) {
		this.addToCatJob = addToCatJob;
	}

	public boolean getStartCatalog() {
		return startCatalog;
	}

	public void setStartCatalog(boolean startCatalog) {
		this.startCatalog = startCatalog;
	}
}
