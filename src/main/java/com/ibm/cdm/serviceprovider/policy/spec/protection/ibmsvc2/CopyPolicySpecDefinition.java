/*
 * Maps the top level of a copy policy spec through its setters. Each section keeps whatever plain
 * value Jackson builds for it: a map for an object, a list for an array, or a scalar. Later code
 * converts and checks the sections separately, one at a time.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * Top level of a copy policy spec. The sections are kept untyped here and mapped one by one
 * during validation; an absent section reads as null. Other keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CopyPolicySpecDefinition {

	/**
	 * option must be a JSON object or null, because Jackson cannot bind an array or scalar to a
	 * Map and fails the whole mapping instead.
	 */
	private Map<String, Object> option;

	/**
	 * Expected to be a JSON array of source entries.
	 */
	private Object source;

	/**
	 * Expected to be a JSON array of storage workflow entries.
	 */
	private Object storageworkflow;

	public Map<String, Object> getOption() {
		return option;
	}

	public void setOption(Map<String, Object> option) {
		this.option = option;
	}

	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public Object getStorageworkflow() {
		return storageworkflow;
	}

	public void setStorageworkflow(Object storageworkflow) {
		this.storageworkflow = storageworkflow;
	}

}
