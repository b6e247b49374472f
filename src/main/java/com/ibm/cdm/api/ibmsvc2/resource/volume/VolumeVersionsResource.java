/*
 * Wraps a collection of version resources for JSON output, listing the mixins it uses, including
 * one that renames the element list to versions.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseIgnoreMixin;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

/**
 * Volumes collection resource
 */
@ECDefaultVisibility
@ECMixIn(classes = { CollectionResource.class, VolumeVersionsResourceNameMixin.class, IBMSVC2Volume.class,
		DTOProviderBaseIgnoreMixin.class })
public class VolumeVersionsResource {

	// Unwrapped so the collection's own fields sit at the top level of this resource's JSON rather
	// than nested under a versions object.
	@JsonUnwrapped
	private CollectionResource<VolumeResource> versions;

	public CollectionResource<VolumeResource> getVersions() {
		return versions;
	}

	public void setVersions(CollectionResource<VolumeResource> versions) {
		this.versions = versions;
	}

}
