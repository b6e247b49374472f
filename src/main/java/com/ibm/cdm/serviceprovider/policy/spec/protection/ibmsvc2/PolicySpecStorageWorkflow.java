/*
 * One sub-policy entry of a storage workflow, read by Jackson with unknown keys ignored;
 * validate() accepts only a non-empty name with type SNAPSHOT and subtype IBMSVC2.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicySpecStorageWorkflow
{
	/**
	 * Package-private, so CopyPolicySpec counts snapshot entries against the same constant.
	 */
	static final String SNAPSHOT = "SNAPSHOT";
	static final String IBMSVC2 = "IBMSVC2";

	private String name;
	private String type;
	private String subtype;
	
	/**
	 * Runs null, then empty, then type, then subtype checks, so length() is never called on a null
	 * field. Comparisons are case-sensitive, so a type of snapshot is rejected.
	 */
	public void validate() {
		if ((this.name == null) || (this.type == null) || (this.subtype ==null))
			throw new PolicySpecMissingException("Missing subpolicy(storageworkflow) section : name/type/subtype");

		if ((this.name.length() == 0) || (this.type.length() == 0) || (this.subtype.length() ==0))
			throw new PolicySpecEmptyException("Empty subpolicy(storageworkflow) section : name/type/subtype");
		
		if (!this.type.equals(SNAPSHOT)) {
			throw new PolicySpecMissingException("unsupported policy type : name("+this.name+")(type"+this.type+")");
		}
		
		if (!this.subtype.equals(IBMSVC2)) {
			throw new PolicySpecMissingException("unsupported policy subtype : name("+this.name+")(subtype"+this.subtype+")");
		}
	}

	
	
	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getType() {
		return type;
	}



	public void setType(String type) {
		this.type = type;
	}



	public String getSubtype() {
		return subtype;
	}



	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}



}
