/*
 * Jackson mix-in whose annotated getters are left out of JSON output, while getPrimaryKey is
 * written under the name "id".
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public interface DTOProviderBaseIgnoreMixin {

	@JsonIgnore
	public Long getSessionId();
	@JsonIgnore
	public String getObjectType();
	@JsonIgnore
	public String getJobId();
	@JsonIgnore
	public String getHost();
	@JsonIgnore
	public String getParentPrimaryKey();
	@JsonIgnore
	public String getProviderNodeId();
	@JsonIgnore
	public String getProviderUniqueId();
	/**
	 * Hidden so the numeric id does not clash with the "id" property that getPrimaryKey supplies.
	 */
	@JsonIgnore
	public Long getId();
	@JsonIgnore
	public String getUUID();
	@JsonIgnore
	public String getComment();
	@JsonIgnore
	public Long getCreatorId();
	@JsonIgnore
	public Date getCreationTime();
	@JsonIgnore
	public Long getFlags();
	@JsonIgnore
	public boolean isAutoAddedEntity();
	@JsonIgnore
	public boolean isLogicalDelete();
	@JsonProperty("id")
	public String getPrimaryKey();

}
