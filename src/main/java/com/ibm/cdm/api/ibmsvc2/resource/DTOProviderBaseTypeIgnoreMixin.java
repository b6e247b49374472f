/*
 * The same mix-in rules, with the type getter also hidden.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface DTOProviderBaseTypeIgnoreMixin extends DTOProviderBaseIgnoreMixin{

	@JsonIgnore
	public String getType();


}
