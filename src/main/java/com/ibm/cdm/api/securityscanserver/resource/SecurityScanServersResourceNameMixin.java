/*
 * Renames the collection's getElements output to securityscanservers during JSON serialization
 * through a mixin.
 */
package com.ibm.cdm.api.securityscanserver.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface SecurityScanServersResourceNameMixin {
	@JsonProperty("securityscanservers")
	List<SecurityScanServerResource> getElements();
}
