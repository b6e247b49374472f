/*
 * One index entry as returned by the index listing call, mapped from JSON by Jackson through field
 * annotations. Only capacity, flags, id, state and name have getters; the remaining fields are
 * filled but readable only through reflection.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class IndexesGetResponse_200 {

	@JsonProperty("capacity")
	private Long capacity = null;

	@JsonProperty("ctime")
	private Long ctime = null;

	/**
	 * getFlags returns this list itself, so callers that change it change this object.
	 */
	@JsonProperty("flags")
	private ArrayList<String> flags = null;

	/**
	 * The JSON key "indexid" has no underscore, unlike the "index_id" key of the patch body.
	 */
	@JsonProperty("indexid")
	private Integer indexid = null;

	@JsonProperty("istate")
	private String istate = null;

	@JsonProperty("mngdbifs")
	private Long mngdbifs = null;

	@JsonProperty("mngdbytes")
	private Long mngdbytes = null;

	@JsonProperty("mngdtapes")
	private Long mngdtapes = null;

	/**
	 * ctime and mtime are raw Long numbers as sent; no unit conversion happens here.
	 */
	@JsonProperty("mtime")
	private Long mtime = null;

	@JsonProperty("name")
	private String name = null;

	@JsonProperty("licenseqjobdefid")
	private Long licenseqjobdefid = null;

	@JsonProperty("licenseqjobinstid")
	private Long licenseqjobinstid = null;

	@JsonProperty("tapedb")
	private String tapedb = null;

	/**
	 * Get capacity
	 * 
	 * @return capacity
	 **/
	public Long getCapacity() {
		return capacity;
	}

	/**
	 * Get flags
	 * 
	 * @return flags
	 **/
	public ArrayList<String> getFlags() {
		return flags;
	}

	/**
	 * Get indexid
	 * 
	 * @return indexid
	 **/
	public Integer getIndexid() {
		return indexid;
	}

	/**
	 * Get istate
	 * 
	 * @return istate
	 **/
	public String getIstate() {
		return istate;
	}

	/**
	 * Get name
	 * 
	 * @return name
	 **/
	public String getName() {
		return name;
	}

}
