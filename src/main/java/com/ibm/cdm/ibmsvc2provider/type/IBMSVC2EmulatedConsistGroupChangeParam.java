/*
 * A single nullable field; a new instance has name null until setName is called.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for changing an emulated consistency group. Only the name can be changed.
 */
public class IBMSVC2EmulatedConsistGroupChangeParam {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
