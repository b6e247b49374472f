package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IndexingServiceOptionsBody {

	@JsonProperty
	String cs_data = "enabled";
	@JsonProperty
	String ctime_ignore = "disabled";
	@JsonProperty
	String entities = "disabled";
	@JsonProperty
	String incremental_base = "index";
	@JsonProperty
	String indexing_mode = "full";
	@JsonProperty
	String syntheticincremental = "enabled";
	@JsonProperty
	String wordstyle = "lowercase";

	/**
	 * @return the cs_data
	 */
	public String getCs_data() {
		return cs_data;
	}

	/**
	 * @param cs_data
	 *            the cs_data to set
	 */
	public void setCs_data(String cs_data) {
		this.cs_data = cs_data;
	}

	/**
	 * @return the ctime_ignore
	 */
	public String getCtime_ignore() {
		return ctime_ignore;
	}

	/**
	 * @param ctime_ignore
	 *            the ctime_ignore to set
	 */
	public void setCtime_ignore(String ctime_ignore) {
		this.ctime_ignore = ctime_ignore;
	}

	/**
	 * @return the entities
	 */
	public String getEntities() {
		return entities;
	}

	/**
	 * @param entities
	 *            the entities to set
	 */
	public void setEntities(String entities) {
		this.entities = entities;
	}

	/**
	 * @return the incremental_base
	 */
	public String getIncremental_base() {
		return incremental_base;
	}

	/**
	 * @param incremental_base
	 *            the incremental_base to set
	 */
	public void setIncremental_base(String incremental_base) {
		this.incremental_base = incremental_base;
	}

	/**
	 * @return the indexing_mode
	 */
	public String getIndexing_mode() {
		return indexing_mode;
	}

	/**
	 * @param indexing_mode
	 *            the indexing_mode to set
	 */
	public void setIndexing_mode(String indexing_mode) {
		this.indexing_mode = indexing_mode;
	}

	/**
	 * @return the syntheticincremental
	 */
	public String getSyntheticincremental() {
		return syntheticincremental;
	}

	/**
	 * @param syntheticincremental
	 *            the syntheticincremental to set
	 */
	public void setSyntheticincremental(String syntheticincremental) {
		this.syntheticincremental = syntheticincremental;
	}

	/**
	 * @return the wordstyle
	 */
	public String getWordstyle() {
		return wordstyle;
	}

	/**
	 * @param wordstyle
	 *            the wordstyle to set
	 */
	public void setWordstyle(String wordstyle) {
		this.wordstyle = wordstyle;
	}

}
