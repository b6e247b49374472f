/*
 * Jackson mixin that renames the collection's elements to "volumegroups" in the output JSON.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface VolumeGroupsResourceNameMixin {

	@JsonProperty("volumegroups")
	List<VolumeGroupResource> getElements();

}
