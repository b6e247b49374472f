/*
 * Typed view of a copy policy's option section, read by Jackson with unknown keys ignored.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CopyPolicySpecDefinitionOption {

	/**
	 * Boxed so that an absent key stays null, which CopyPolicySpec rejects.
	 */
	private Boolean skipflashcopytargets;
	
	/**
	 * Primitive, so an absent key leaves 0.
	 */
	private int maxtasks;

	public Boolean getSkipflashcopytargets() {
		return skipflashcopytargets;
	}

	public void setSkipflashcopytargets(Boolean skipflashcopytargets) {
		this.skipflashcopytargets = skipflashcopytargets;
	}

	public int getMaxtasks() {
		return maxtasks;
	}

	public void setMaxtasks(int maxtasks) {
		this.maxtasks = maxtasks;
	}

}
