/*
 * Binds one source entry of a copy policy through its setters and lets the caller check it with
 * validate. validate throws as soon as href fails and never looks at the other fields. Both
 * exceptions it throws must be unchecked, since the method declares no throws clause.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the source section; extra keys are ignored. Only href is required.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CopyPolicySpecDefinitionSource {

	private String href;
	private String resourceType;
	private String id;
	private String name;
	/**
	 * include is untyped, so whatever JSON value the entry holds there passes through as a map,
	 * list or scalar.
	 */
	private Object include;

	/**
	 * A missing href is reported before an empty one.
	 */
	public void validate() {
		if (this.href == null)
			throw new PolicySpecMissingException("Missing source section : href");

		// Reached only when href is non-null. An href of "" fails here, while a single space has
		// length 1 and passes.
		if (this.href.length() == 0)
			throw new PolicySpecEmptyException("Empty source section : href");
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getInclude() {
		return include;
	}

	public void setInclude(Object include) {
		this.include = include;
	}

}
