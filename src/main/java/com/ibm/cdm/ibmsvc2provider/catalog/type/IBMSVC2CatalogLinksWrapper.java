/*
 * Binds a JSON object's links field to a map from relation name to Spring HATEOAS Link;
 * ignoreUnknown skips every other property instead of failing the read.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import org.springframework.hateoas.Link;

/**
 * Reads only the links of a catalog object, keyed by relation name; everything else is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogLinksWrapper {
	/**
	 * Stays null when the input has no links field.
	 */
	private Map<String, Link> links;

	public Map<String, Link> getLinks() {
		return links;
	}

	public void setLinks(Map<String, Link> links) {
		this.links = links;
	}
}
