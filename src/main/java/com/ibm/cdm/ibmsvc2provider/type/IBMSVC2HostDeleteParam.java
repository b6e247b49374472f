/*
 * One mutable field with a getter and setter; a new instance holds null for force until it is set.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for deleting a host. force is a Boolean, so null is distinct from false; only TRUE sends
 * -force.
 */
public class IBMSVC2HostDeleteParam {
	private Boolean force;

	public Boolean getForce() {
		return force;
	}

	public void setForce(Boolean force) {
		this.force = force;
	}
}
