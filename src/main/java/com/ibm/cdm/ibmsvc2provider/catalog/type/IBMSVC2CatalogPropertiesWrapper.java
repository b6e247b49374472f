/*
 * Pairs pk and parentPk with an item of type T. Because of @JsonUnwrapped, the item's properties
 * sit at the same JSON level as pk and parentPk rather than under a nested "item" field.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogPropertiesWrapper<T> {
	private String parentPk;
	private String pk;
	
	@JsonUnwrapped
	private T item;

	public String getParentPk() {
		return parentPk;
	}

	public void setParentPk(String parentPk) {
		this.parentPk = parentPk;
	}	
	
	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public T getItem() {
		return item;
	}

	public void setItem(T item) {
		this.item = item;
	}
}
