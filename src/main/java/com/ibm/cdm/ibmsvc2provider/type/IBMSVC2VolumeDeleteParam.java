/*
 * Carries the single volume-deletion option in a mutable bean; force stays null until it is set.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for deleting a volume. force is a Boolean, so null is distinct from false; only TRUE sends
 * -force.
 */
public class IBMSVC2VolumeDeleteParam {
	private Boolean force;

	public Boolean getForce() {
		return force;
	}

	public void setForce(Boolean force) {
		this.force = force;
	}
}
