/*
 * Binds one storageworkflow entry through its setters and checks it in validate. Each check covers
 * id and type together, so the message does not say which of the two was wrong. The name field is
 * never checked.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the storageworkflow section; extra keys such as subpolicy are ignored here (the
 * sub-policies are checked separately). id and type are required.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CopyPolicySpecDefinitionStorageWorkflow {

	private String id;
	private String name;
	private String type;

	/**
	 * The null checks come before the length checks, as in PolicySpecStorageWorkflow.
	 */
	public void validate() {
		if ((this.id == null) || (this.type == null))
			throw new PolicySpecMissingException("Missing storageworkflow section : id/type");

		// Reached only when both id and type are non-null, so length() cannot throw here. For
		// example, id "1" with type "" fails at this step.
		if ((this.id.length() == 0) || (this.type.length() == 0))
			throw new PolicySpecEmptyException("Empty storageworkflow section : id/type");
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
