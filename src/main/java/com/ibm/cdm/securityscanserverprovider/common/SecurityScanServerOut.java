/*
 * Bundles a registration data map and a map of per-scan property maps with a lifecycle state that
 * starts as UNDEFINED. Getters return the fields themselves, so callers change the held maps
 * directly.
 */
package com.ibm.cdm.securityscanserverprovider.common;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityScanServerOut {

	protected HashMap<String, Object> reg_data = new HashMap<String, Object>();
	/**
	 * Only the outer map is concurrent; the inner HashMaps need outside locking if several threads
	 * change them.
	 */
	protected  ConcurrentHashMap<String, HashMap<String, Object>> scanPropertiesHashMap = new ConcurrentHashMap<String, HashMap<String, Object>>();

	/**
	 * No transition order is checked by setState.
	 */
	private SecurityScanServerStates state = SecurityScanServerStates.UNDEFINED;

	public SecurityScanServerStates getState() {
		return state;
	}

	public void setState(SecurityScanServerStates state) {
		this.state = state;
	}

	public HashMap<String, Object> getReg_data() {
		return reg_data;
	}
	public void setReg_data(HashMap<String, Object> reg_data) {
		this.reg_data = reg_data;
	}

	public ConcurrentHashMap<String, HashMap<String, Object>> getScanPropertiesHashMap() {
		return scanPropertiesHashMap;
	}
	public void setScanPropertiesHashMap(ConcurrentHashMap<String, HashMap<String, Object>> scanPropertiesHashMap) {
		this.scanPropertiesHashMap = scanPropertiesHashMap;
	}
	@Override
	public String toString() {
		// State is left out of this text.
		return "SecurityScanServerOut [reg_data=" + reg_data + ", scanPropertiesMap=" + scanPropertiesHashMap + "]";
	}


}
