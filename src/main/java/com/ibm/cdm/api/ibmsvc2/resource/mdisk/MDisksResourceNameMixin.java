package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Restrict specific properties of the resource mapped {@link com.syncsort.dp.xsb.api.commons.base.CollectionResource}.
 */
public interface MDisksResourceNameMixin {
	/**
	 * Collection elements are written under the JSON key "mdisks".
	 */
	@JsonProperty("mdisks")
	List<MDiskResource> getElements();
}
