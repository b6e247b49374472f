/*
 * Generic Jackson binding for one catalog object, where T is the item type inside properties.
 * ignoreUnknown lets extra JSON properties pass without failing the read.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import org.springframework.hateoas.Link;

/**
 * One catalog object as the catalog REST API returns it: its properties, with the item's own
 * fields unwrapped beside pk and parentPk, and its links keyed by relation name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogObjectWrapper<T> {
	/**
	 * T is erased at runtime, so a reader must pass the full generic type, for example through a
	 * Jackson TypeReference, for the item to be bound as T.
	 */
	private IBMSVC2CatalogPropertiesWrapper<T> properties;

	/**
	 * Stays null, not empty, when the response has no links.
	 */
	private Map<String, Link> links;

	public IBMSVC2CatalogPropertiesWrapper<T> getProperties() {
		return properties;
	}

	public void setProperties(IBMSVC2CatalogPropertiesWrapper<T> properties) {
		this.properties = properties;
	}

	public Map<String, Link> getLinks() {
		return links;
	}

	public void setLinks(Map<String, Link> links) {
		this.links = links;
	}
}
