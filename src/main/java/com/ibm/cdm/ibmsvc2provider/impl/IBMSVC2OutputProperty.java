/*
 * An immutable name/value pair: both fields are final and set once in the constructor, so an
 * instance never changes after it is built.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

/**
 * One name/value pair parsed from CLI output: a column of a concise row or a line of detailed
 * output. Both values are kept as received.
 */
public class IBMSVC2OutputProperty {
	private final String name;
	private final String value;

	public IBMSVC2OutputProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
