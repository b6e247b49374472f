/*
 * Wraps one security scan server for JSON output: the domain object's own properties are flattened
 * into the top level beside resourceType, rbacPath and the links set by
 * SecurityScanServerResourceAssembler, and null properties are left out.
 */
package com.ibm.cdm.api.securityscanserver.resource;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ibm.cdm.api.securityscanserver.domain.SecurityScanServer;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;

@JsonSerialize
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SecurityScanServerResource extends BaseResourceSupport {
	@JsonUnwrapped 
	SecurityScanServer securityScanServer;
	
	private final String resourceType = "securityscanserver";

	private String rbacPath;

	/**
	 * Delegates to the wrapped server, so setSecurityScanServer must be called before the id or
	 * name is read.
	 */
	public String getId() {
		return securityScanServer.getId();
	}
	public String getName() {
		return securityScanServer.getName();
	}
	public SecurityScanServer getSecurityScanServer() {
		return securityScanServer;
	}
	public void setSecurityScanServer(SecurityScanServer securityScanServer) {
		this.securityScanServer = securityScanServer;
	}
	public String getRbacPath() {
		return rbacPath;
	}
	public void setRbacPath(String rbacPath) {
		this.rbacPath = rbacPath;
	}
	
	public String getResourceType() {
		return resourceType;
	}
}
