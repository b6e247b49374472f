/*
 * Holds one registered IBMSVC2 system as the API hands it out: connection settings, site, owner
 * reference, stored properties and the facts describing the system. Every field has a plain getter
 * and setter, and nothing is checked, converted or derived here, so whatever a caller sets is
 * exactly what is read back. The only shared state is the fields themselves, and there is no
 * required call order.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.commons.type.ObjWithHref;

import java.util.Map;

/**
 * Object returned by API
 */
public class IBMSVC2 {

	/**
	 * Registration id, kept apart from uniqueId below; neither value is derived from the other in
	 * this class.
	 */
	private String id;
	private String name;
	private String hostAddress;
	private String comment;
	/**
	 * The getter returns the very instance that was set, so a change made to it by a caller also
	 * shows through this bean.
	 */
	private ObjWithHref user;
	/**
	 * 0 means not set; the registration fills in the SSH default port then.
	 */
	private int portNumber;
	/**
	 * Boxed, so it has three states; null is distinct from false and means nothing was set on this
	 * object.
	 */
	private Boolean sslConnection;
	private String siteId;
	/**
	 * The system's own id (system info primary key), used for the duplicate check.
	 */
	private String uniqueId;
	/**
	 * The stored properties as a JSON string, e.g. {"additional_info":{...}}.
	 */
	private String propertiesJson;
	/**
	 * The additional_info entries keyed "sysinfo" + cleaned key; filled on read only.
	 */
	private Map<String, Object> properties;
	/**
	 * type, osType, version and productName are free strings with no validation, null until a
	 * setter runs.
	 */
	private String type;
	private String osType;
	private String version;
	private String productName;

	/**
	 * Leaves every field at its Java default: null for the references and 0 for portNumber, which
	 * then reads as "not set" under the rule on that field.
	 */
	public IBMSVC2() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public ObjWithHref getUser() {
		return user;
	}

	public void setUser(ObjWithHref user) {
		this.user = user;
	}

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

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getPropertiesJson() {
		return propertiesJson;
	}

	public void setPropertiesJson(String propertiesJson) {
		this.propertiesJson = propertiesJson;
	}

	/**
	 * Returns the stored map itself, not a copy, so edits by the caller change this bean's
	 * properties.
	 */
	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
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
}
