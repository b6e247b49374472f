/*
 * Plain holder of four volume fields, each stored and read back as given with nothing validated or
 * derived.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;

/**
 * Summary view of a volume: id (the volume key), name, volume type, RBAC path and a self link.
 */
public class VolumeSummaryResource extends BaseResourceSupport {

	/**
	 * Unlike the other resources here, this class does not override getResourceType, so the
	 * reported type is whatever the base class supplies.
	 */
	private String id;
	private String name;
	/**
	 * The volume's own type, separate from the resource type.
	 */
	private String type;
	private String rbacPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getRbacPath() {
		return rbacPath;
	}

	public void setRbacPath(String rbacPath) {
		this.rbacPath = rbacPath;
	}
}
