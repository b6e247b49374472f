/*
 * Jackson mix-in that renames a collection's getElements() output to recoverypoints in JSON.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface NodeRecoveryPointsResourceNameMixIn {
	@JsonProperty("recoverypoints")
	List<NodeRecoveryPointDetailResource> getElements();
}
