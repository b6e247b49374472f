package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;

/**
 * This class is to extend the IBMSVC2VolumeGroup object for REST API service
 *
 */
public class VolumeGroupResource extends IBMSVC2BaseResourceSupport {
	
	// The following is the fixed resource type for ibmsvc2 "volumegroup" contents
	private final String resourceType = "volumegroup";

	/**
	 * Flattens the provider object's fields into this resource's JSON instead of nesting them
	 * under a volumeGroup key.
	 */
	@JsonUnwrapped
	private IBMSVC2VolumeGroup volumeGroup;
	
	/**
	 * Additionally expose the ibm Volume Group name
	 */
	public String getName() {
		// Fails with NullPointerException if called before setVolumeGroup.
		return volumeGroup.getName();
	}

	public IBMSVC2VolumeGroup getVolumeGroup() {
		return volumeGroup;
	}

	public void setVolumeGroup(IBMSVC2VolumeGroup volumeGroup) {
		this.volumeGroup = volumeGroup;
	}

	public String getResourceType() {
		// This getter fixes the "resourceType" of ibmsvc2 "volumegroup" contents
		return resourceType;
	}

}
