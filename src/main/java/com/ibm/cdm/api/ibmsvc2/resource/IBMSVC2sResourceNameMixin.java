package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// This interface is used to set the name of the collection element in the resource
public interface IBMSVC2sResourceNameMixin {

	 /**
	  * Mixed into CollectionResource so that getElements serializes as "ibmsvc2s".
	  */
	 @JsonProperty("ibmsvc2s")
     public abstract List<IBMSVC2Resource> getElements();
}
