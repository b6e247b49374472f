/*
 * JSON resource for one mdisk with resource type "disk". The wrapped IBMSVC2MDisk is unwrapped, so
 * its properties appear at the top level beside the base fields.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;

public class MDiskResource  extends IBMSVC2BaseResourceSupport  {

	private final String resourceType = "disk";

	@JsonUnwrapped
	private IBMSVC2MDisk disk;
	
	/**
	 * Assumes setDisk has already been called, since disk stays null until then.
	 */
	public String getName() {
		return disk.getName();
	}
	public IBMSVC2MDisk getDisk() {
		return disk;
	}

	public void setDisk(IBMSVC2MDisk disk) {
		this.disk = disk;
	}

	@Override
	public String getResourceType() {
		return resourceType;
	}

}
