/*
 * Wraps a collection of IBMSVC2Resource for the catalog listing. @JsonUnwrapped writes the
 * collection's properties straight into this object instead of nesting them, and the mixin named
 * in @ECMixIn carries the ibmsvc2s name for the element list.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes = {CollectionResource.class, IBMSVC2sResourceNameMixin.class})
public class IBMSVC2sResource extends BaseResourceSupport{
	
	@JsonUnwrapped
	private CollectionResource<IBMSVC2Resource> ibmsvc2s;

	public CollectionResource<IBMSVC2Resource> getIbmsvc2s() {
		return ibmsvc2s;
	}

	public void setIbmsvc2s(CollectionResource<IBMSVC2Resource> ibmsvc2s) {
		this.ibmsvc2s = ibmsvc2s;
	}
}
