package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start null. The add*Item methods create an ArrayList on first use, while the
 * constructor, include, exclude and the setters keep the caller's list by reference.
 */
public class Filters {

	@JsonProperty("include")
	private List<String> include = null;

	@JsonProperty("exclude")
	private List<String> exclude = null;

	public Filters() {
	}

	public Filters(List<String> in, List<String> out) {
		this.include = in;
		this.exclude = out;
	}

	/**
	 * @param include
	 *            set the Filters set
	 *
	 */
	public Filters include(List<String> include) {
		this.include = include;
		return this;
	}

	/**
	 * If the list came from a caller, the item is added to that caller's list, and an unmodifiable
	 * list throws UnsupportedOperationException. Returns this for chaining.
	 */
	public Filters addIncludeItem(String includeItem) {
		if (this.include == null) {
			this.include = new ArrayList<String>();
		}
		this.include.add(includeItem);
		return this;
	}

	/**
	 * Get the Filters set
	 *
	 * @return the Filters set.
	 */
	public List<String> getInclude() {
		return include;
	}

	/**
	 * set the Filters set
	 *
	 * @param include.
	 *            List<String>
	 */
	public void setInclude(List<String> include) {
		this.include = include;
	}

	/**
	 * @param exclude
	 *            set the Filters set
	 *
	 */
	public Filters exclude(List<String> exclude) {
		this.exclude = exclude;
		return this;
	}

	/**
	 * Same lazy creation and the same shared-list rule as addIncludeItem, applied to the exclude
	 * list.
	 */
	public Filters addExcludeItem(String excludeItem) {
		if (this.exclude == null) {
			this.exclude = new ArrayList<String>();
		}
		this.exclude.add(excludeItem);
		return this;
	}

	/**
	 * Get the Filters set
	 *
	 * @return the Filters set.
	 */
	public List<String> getExclude() {
		return exclude;
	}

	/**
	 * set the Filters set
	 *
	 * @param exclude.
	 *            List<String>
	 */
	public void setExclude(List<String> exclude) {
		this.exclude = exclude;
	}

	@Override
	public String toString() {
		return "Filters [" + "include=" + include + ", exclude=" + exclude + "]";
	}

}
