// Stand-in for the host server's framework (not part of this project's code): the connection settings of an application server (host, port, OS credential) to be tested.
package com.catalogic.ecx.serviceprovider.common.application;

import com.syncsort.dp.xsb.resourceprovider.misc.CredentialWithHRef;

public class ApplicationServerObject {
	private String name;
	private String hostAddress;
	private Integer portNumber;
	private String comment;
	private String siteId;
	private String serverType;
	private String vsphereId;
	private String applicationType;
	private String osType;
	private Boolean useKeyAuthentication;
	private CredentialWithHRef osuser;
	private CredentialWithHRef oskey;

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

	public Integer getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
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

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public String getVsphereId() {
		return vsphereId;
	}

	public void setVsphereId(String vsphereId) {
		this.vsphereId = vsphereId;
	}

	public String getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public Boolean getUseKeyAuthentication() {
		return useKeyAuthentication;
	}

	public void setUseKeyAuthentication(Boolean useKeyAuthentication) {
		this.useKeyAuthentication = useKeyAuthentication;
	}

	public CredentialWithHRef getOsuser() {
		return osuser;
	}

	public void setOsuser(CredentialWithHRef osuser) {
		this.osuser = osuser;
	}

	public CredentialWithHRef getOskey() {
		return oskey;
	}

	public void setOskey(CredentialWithHRef oskey) {
		this.oskey = oskey;
	}
}
