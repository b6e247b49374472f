/*
 * Request body for registering or changing a system. The javax.validation annotations take effect
 * only when a Bean Validation validator runs on the object, for example through a @Valid
 * parameter. The primitive fields portNumber, addToCatJob and startCatalog start at 0 and false,
 * so a value left out cannot be told apart from an explicit 0 or false.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.commons.type.ObjWithHref;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * Object passed to the API
 */
public class IBMSVC2CreateParams {

	/**
	 * No constraint on name, so null and an empty string both pass validation.
	 */
	private String name;
	/**
	 * An empty string is rejected; null passes (an update may leave it out).
	 */
	@Size(min = 1)
	private String hostAddress;
	@Size(max = 256)
	private String comment;
	private ObjWithHref user;
	/**
	 * 0 (also when absent) means not given: create uses the SSH default port, update keeps the
	 * stored one.
	 */
	@Max(65535)
	@Min(0)
	private int portNumber;
	/**
	 * Boxed, so unlike the primitive fields it can be left null.
	 */
	private Boolean sslConnection;
	/**
	 * No constraint here; any string or null is accepted.
	 */
	private String siteId;
	/**
	 * When true, create also adds the system to the inventory job; absent means false.
	 */
	private boolean addToCatJob;
	/**
	 * When true together with addToCatJob, create also starts that job; absent means false.
	 */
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

	/**
	 * A get-prefixed accessor on a primitive boolean; nothing in this class reads it.
	 */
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
