/*
 * Describes one site as a mutable bean: identity fields plus the result of matching a queried set
 * of objects against the copies held there. Nothing here keeps percentObjs and associateArgsInSite
 * consistent; whoever builds the object fills both.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import java.util.Set;

/**
 * A site that holds copies of a version, with how much of a queried set of objects it holds.
 */
public class VersionCopySite {
	private String id;
	private String name;
	private String description;
	/**
	 * share of the queried objects whose copies are all at this site, in percent
	 */
	private int percentObjs;
	/**
	 * the queried objects that have a complete copy at this site
	 */
	private Set<IBMSVC2AssociatedArgs> associateArgsInSite;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPercentObjs() {
		return percentObjs;
	}

	/**
	 * An int, so the percentage carries no fraction; for 2 of 3 objects it holds whichever whole
	 * number the caller computed.
	 */
	public void setPercentObjs(int percentObjs) {
		this.percentObjs = percentObjs;
	}

	public Set<IBMSVC2AssociatedArgs> getAssociateArgsInSite() {
		return associateArgsInSite;
	}

	public void setAssociateArgsInSite(Set<IBMSVC2AssociatedArgs> associateArgsInSite) {
		this.associateArgsInSite = associateArgsInSite;
	}
}
