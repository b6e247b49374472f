/*
 * Wraps a volume group snapshot as an API resource: its JSON output places the snapshot's own
 * properties directly in the resource body, tagged with a fixed resource type.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;

public class VolumeGroupSnapshotResource extends IBMSVC2BaseResourceSupport {
	private final String resourceType = "volumegroupsnapshot";

	/**
	 * Unwrapping writes the snapshot's properties at this object's top level instead of nesting
	 * them under a property.
	 */
	@JsonUnwrapped
	private IBMSVC2VolumeGroupSnapshot volumeGroupSnapshot;

	/**
	 * Throws NullPointerException until a snapshot has been set.
	 */
	public String getName() {
		return volumeGroupSnapshot.getName();
	}

	public IBMSVC2VolumeGroupSnapshot getVolumeGroupSnapshot() {
		return volumeGroupSnapshot;
	}
	
	public void setVolumeGroupSnapshot(IBMSVC2VolumeGroupSnapshot volumeGroupSnapshot) {
		this.volumeGroupSnapshot = volumeGroupSnapshot;
	}
	
	@Override
	public String getResourceType() {
		// This is the same value for every instance.
		return resourceType;
	}
}
