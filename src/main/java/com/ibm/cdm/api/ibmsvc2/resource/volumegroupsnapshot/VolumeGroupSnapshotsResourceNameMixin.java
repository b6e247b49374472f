package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mix-in for CollectionResource that renames getElements() to volumegroupsnapshots in the JSON.
 */
public interface VolumeGroupSnapshotsResourceNameMixin {

	/**
	 * Resource name
	 */
	@JsonProperty(value = "volumegroupsnapshots")
	public List<VolumeGroupSnapshotResource> getElements();

}
