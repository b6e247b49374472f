/*
 * Adds the single-system fields to the summary resource, each a stored value with a plain getter
 * and setter.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.syncsort.dp.xsb.commons.type.ObjWithHref;

import java.util.Map;

/**
 * The full view of one registered system: the summary fields plus the registration settings and
 * the system properties.
 */
public class IBMSVC2DetailResource extends IBMSVC2Resource {

	private String comment;
	/**
	 * Primitive, so a detail built without setting it reports port 0.
	 */
	private int portNumber;
	/**
	 * The getter hands back the stored map itself, so a caller's changes alter this resource.
	 */
	private Map<String, Object> properties;
	/**
	 * Boxed, so it can stay null instead of defaulting to false.
	 */
	private Boolean sslConnection;
	private ObjWithHref user;
	private String uniqueId;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}

	public Boolean getSslConnection() {
		return sslConnection;
	}

	public void setSslConnection(Boolean sslConnection) {
		this.sslConnection = sslConnection;
	}

	public ObjWithHref getUser() {
		return user;
	}

	public void setUser(ObjWithHref user) {
		this.user = user;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
