/*
 * Wraps the shared reg_data store inherited from SecurityScanServerOut with typed accessors for
 * session, federation, indexing-service and index values. Each setter puts one value under a fixed
 * key, and the matching getter reads that key back and casts it, so a getter returns null until
 * its setter (or other code writing the same key) has run. The getters carry @JsonIgnore so
 * Jackson does not treat each value as a property of its own.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerOut;

import java.util.ArrayList;

public class IESecurityScanServerOut extends SecurityScanServerOut {

	/**
	 * IE Specific
	 */

	@JsonIgnore
	public String getSessionId() {
		// The cast throws ClassCastException if something other than a String was stored under
		// this key.
		return (String) reg_data.get("sessionId");
	}	
	
	public void setSessionId(String sessionId) {
		reg_data.put("sessionId", sessionId);
	}
	
	/**
	 * IE Specific Federation
	 */
		
	@JsonIgnore
	public String getFederationId() {
		return (String) reg_data.get("federationId");
	}
	
	public void setFederationId(String federationId) {
		reg_data.put("federationId", federationId);
	}
	
	/**
	 * A key that was never written counts as true, so a fresh object reports itself as federation
	 * manager; after setFederationManager(false) it reports false.
	 */
	@JsonIgnore
	public boolean isFederationManager() {
		// An unset value counts as federation manager
		good:
		{
			Object val = reg_data.get("fedManager");
			if (val == null)
				break good;
			// Unboxes the stored Boolean; a value of any other type under this key throws
			// ClassCastException.
			return((boolean)val);
		}
		return(true);
	}
	
	public void setFederationManager(boolean isFedManager) {
		reg_data.put("fedManager", isFedManager);
	}
	
	@JsonIgnore
	public String getFederationManagerHost() {
		return (String) reg_data.get("fedManagerHost");
	}

	public void setFederationManagerHost(String host) {
		reg_data.put("fedManagerHost", host);
	}
	
	/**
	 * IE Specific Registration Info Start
	 */

	@JsonIgnore
	public String getIEService_cs_data() {
		// The seven ieservice_ keys mirror the option names of the indexing-service options body,
		// each held as a String.
		return (String) reg_data.get("ieservice_cs_data");
	}	
	
	public void setIEService_cs_data(String cs_data) {
		reg_data.put("ieservice_cs_data", cs_data);
	}

	@JsonIgnore
	public String getIEService_ctime_ignore() {
		return (String) reg_data.get("ieservice_ctime_ignore");
	}	
	
	public void setIEService_ctime_ignore(String ctime_ignore) {
		reg_data.put("ieservice_ctime_ignore", ctime_ignore);
	}
	
	@JsonIgnore
	public String getIEService_entities() {
		return (String) reg_data.get("ieservice_entities");
	}	
	
	public void setIEService_entities(String entities) {
		reg_data.put("ieservice_entities", entities);
	}
	
	@JsonIgnore
	public String getIEService_incremental_base() {
		return (String) reg_data.get("ieservice_incremental_base");
	}	
	
	public void setIEService_incremental_base(String incremental_base) {
		reg_data.put("ieservice_incremental_base", incremental_base);
	}
	
	@JsonIgnore
	public String getIEService_indexing_mode() {
		return (String) reg_data.get("ieservice_indexing_mode");
	}	
	
	public void setIEService_indexing_mode(String indexing_mode) {
		reg_data.put("ieservice_indexing_mode", indexing_mode);
	}
	
	@JsonIgnore
	public String getIEService_syntheticincremental() {
		return (String) reg_data.get("ieservice_syntheticincremental");
	}	
	
	public void setIEService_syntheticincremental(String syntheticincremental) {
		reg_data.put("ieservice_syntheticincremental", syntheticincremental);
	}
	
	@JsonIgnore
	public String getIEService_wordstyle() {
		return (String) reg_data.get("ieservice_wordstyle");
	}	
	
	public void setIEService_wordstyle(String wordstyle) {
		reg_data.put("ieservice_wordstyle", wordstyle);
	}
	
	/**
	 * IE Specific index info
	 */
	
	public void setIEIndexId(Integer indexid) {
		// The ieindex_ values use the same types as the fields of the index listing response:
		// Integer id, String state and name, and an ArrayList of flags.
		reg_data.put("ieindex_id", indexid);
	}

	public void setIEIndexState(String istate) {
		reg_data.put("ieindex_state", istate);
	}

	public void setIEIndexName(String name) {
		reg_data.put("ieindex_name", name);
	}

	public void setIEIndexFlags(ArrayList<String> flags) {
		// Stores the caller's list itself, so later changes to that list show up in reg_data.
		reg_data.put("ieindex_flags", flags);
	}

	@JsonIgnore
	public Integer getIEIndexId() {
		return (Integer) reg_data.get("ieindex_id");
	}

	@JsonIgnore
	public String getIEIndexName() {
		return (String) reg_data.get("ieindex_name");
	}
}
