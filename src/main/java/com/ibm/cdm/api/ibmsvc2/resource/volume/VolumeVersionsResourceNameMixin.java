/*
 * Jackson mixin that renames the collection's element list to versions in JSON.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface VolumeVersionsResourceNameMixin {

	@JsonProperty("versions")
	public List<VolumeResource> getElements();
}
