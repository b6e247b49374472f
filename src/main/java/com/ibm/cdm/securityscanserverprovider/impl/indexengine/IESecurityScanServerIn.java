/*
 * Keeps index-engine scan settings (directory, policy, email addresses, filters) as entries in the
 * inherited scanProperties map, with each getter casting the stored value back to its type.
 * @JsonIgnore on the getters stops Jackson from mapping them as separate properties, so these
 * values travel only inside the map.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerIn;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.Filters;

import java.util.ArrayList;
import java.util.List;

public class IESecurityScanServerIn extends SecurityScanServerIn {

	@Override
	public String toString() {
		return "IESecurityScanServerIn [regProperties=" + regProperties + ", scanProperties=" + scanProperties + "]";
	}

	@JsonIgnore
	public String getScanDirectory() {
		// Returns null when no directory was set; a non-String value under the key throws
		// ClassCastException.
		return (String) scanProperties.get("directory");
	}

	public void setScanDirectory(String directory) {
		scanProperties.put("directory", directory);
	}

	@JsonIgnore
	public String getScanPolicy() {
		return (String) scanProperties.get("policy");
	}

	public void setScanPolicy(String policy) {
		scanProperties.put("policy", policy);
	}

	/**
	 * The unchecked cast accepts whatever was stored under "listOfEmailAddresses". A non-List
	 * value throws ClassCastException here, and a list holding non-strings fails later when read.
	 */
	@SuppressWarnings("unchecked")
	@JsonIgnore
	public List<String> getScanListOfEmailAddresses() {
		return (List<String>) scanProperties.get("listOfEmailAddresses");
	}

	/**
	 * Accepts only an ArrayList, though the getter returns the wider List type.
	 */
	public void setScanListOfEmailAddresses(ArrayList<String> listOfEmailAddresses) {
		scanProperties.put("listOfEmailAddresses", listOfEmailAddresses);
	}

	@JsonIgnore
	public Filters getScanFilters() {
		// Returns null when unset; a value of another type stored under "filters" throws
		// ClassCastException here.
		return  (Filters) scanProperties.get("filters");
	}

	public void setScanFilters(Filters filters) {
		scanProperties.put("filters", filters);
	}

}
