/*
 * JSON resource for one mdisk group, presented with resource type "resourcepool". The wrapped
 * group is unwrapped, so its properties sit at the top level beside the base fields.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;

public class MDiskGroupResource  extends IBMSVC2BaseResourceSupport  {
	
	private final String resourceType = "resourcepool";

	@JsonUnwrapped
	private IBMSVC2MDiskGroup diskGroup;
	
	public String getName() {
		return diskGroup.getName();
	}
	public IBMSVC2MDiskGroup getDiskGroup() {
		return diskGroup;
	}

	public void setDiskGroup(IBMSVC2MDiskGroup diskGroup) {
		this.diskGroup = diskGroup;
	}

	@Override
	public String getResourceType() {
		return resourceType;
	}

	/**
	 * Only this getter guards against a missing group; getName assumes one is set.
	 */
	public Long getFreeCapacity() {
		/* return 0 when no disk group is set */
		return diskGroup == null ? 0 : diskGroup.getFreeCapacity(); 
	}
}
