/*
 * Carries the two pool-deletion options as a mutable bean whose getters return exactly what the
 * setters stored, or null until a setter is called.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for deleting a storage pool. mdiskGroup is the pool's primary key. force is a Boolean,
 * so null is distinct from false; only TRUE sends -force.
 */
public class IBMSVC2MDiskGroupDeleteParam {
	private Boolean force;
	private String mdiskGroup;

	public Boolean getForce() {
		return force;
	}

	public void setForce(Boolean force) {
		this.force = force;
	}

	public String getMdiskGroup() {
		return mdiskGroup;
	}

	public void setMdiskGroup(String mdiskGroup) {
		this.mdiskGroup = mdiskGroup;
	}
}
