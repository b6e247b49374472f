/*
 * Serves both the add and the remove operation with one mutable bean, so a caller fills only the
 * fields its operation reads; each getter returns what its setter stored, or null until it is set.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for adding mdisks to a storage pool or removing them from it. mdisk lists the mdisk
 * primary keys separated by ":", and mdiskGroup is the pool's primary key. tier is used only when
 * adding, and force only when removing.
 */
public class IBMSVC2MDiskToGroupParam {
	/**
	 * One string may name several mdisks, for example "k1:k2" for two keys.
	 */
	private String mdisk;
	private String tier;
	private Boolean force;
	private String mdiskGroup;

	public String getMdisk() {
		return mdisk;
	}

	public void setMdisk(String mdisk) {
		this.mdisk = mdisk;
	}

	public String getTier() {
		return tier;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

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
