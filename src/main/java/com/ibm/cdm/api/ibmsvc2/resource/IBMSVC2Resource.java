/*
 * Summary resource for one system: a fixed resource type, the listing fields, and an id taken from
 * the inherited ibmSvc2Id. All other fields are stored as given through plain accessors.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

/**
 * One IBMSVC2 system as returned by the API. The id is the registration id (ibmSvc2Id).
 */
public class IBMSVC2Resource extends IBMSVC2BaseResourceSupport {

	/**
	 * Final constant with no setter, so every instance reports "ibmsvc2".
	 */
	private final String resourceType = "ibmsvc2";

	private String name;
	private String hostAddress;
	private String siteId;
	private String type;
	private String osType;
	private String version;
	private String productName;
	/**
	 * Stored as given; nothing here builds or checks the path.
	 */
	private String rbacPath;

	/**
	 * There is no id field of its own: the id is read through the inherited getIbmSvc2Id, so
	 * setting that value is what sets the id.
	 */
	public String getId() {
		return getIbmSvc2Id();
	}

	/**
	 * Returns the constant above in place of the base type's value.
	 */
	@Override
	public String getResourceType() {
		return resourceType;
	}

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

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRbacPath() {
		return rbacPath;
	}

	public void setRbacPath(String rbacPath) {
		this.rbacPath = rbacPath;
	}
}
