/*
 * Resource for one copy of a version, with the fixed type "copy" and plain accessors; the fields
 * are only stored and read back, never computed here.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.ibmsvc2provider.type.VersionCopy;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;

import java.util.List;

/**
 * One copy of a version. The fields named as in VersionCopy are filled from it by
 * ResourceUtility.buildResourceFromDomainObject; ibmsvc2Id, copyTime and the links are set by the
 * assembler.
 */
public class VersionCopyResource extends BaseResourceSupport {

	/**
	 * Constant with no setter, so getResourceType always returns "copy".
	 */
	private final String resourceType = "copy";

	private String id;
	private String name;
	/**
	 * Primitive, so it reads false unless set; the accessor is isPrimary rather than getPrimary.
	 */
	private boolean primary;
	/**
	 * Holds the VersionCopy.ProtectionInfo instance directly, so the same object is shared with
	 * whoever set it.
	 */
	private VersionCopy.ProtectionInfo protectionInfo;
	/**
	 * Elements are typed Object, so any mapping shape is accepted and no type check happens here.
	 */
	private List<Object> mappings;
	/**
	 * Spelled with a lower-case svc2, unlike getIbmSvc2Id on IBMSVC2Resource, so the accessor and
	 * property names differ between the two classes.
	 */
	private String ibmsvc2Id;
	/**
	 * Boxed Long, so it can stay null when no copy time is set.
	 */
	private Long copyTime;

	@Override
	public String getResourceType() {
		return resourceType;
	}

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

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public VersionCopy.ProtectionInfo getProtectionInfo() {
		return protectionInfo;
	}

	public void setProtectionInfo(VersionCopy.ProtectionInfo protectionInfo) {
		this.protectionInfo = protectionInfo;
	}

	public List<Object> getMappings() {
		return mappings;
	}

	public void setMappings(List<Object> mappings) {
		this.mappings = mappings;
	}

	public String getIbmsvc2Id() {
		return ibmsvc2Id;
	}

	public void setIbmsvc2Id(String ibmsvc2Id) {
		this.ibmsvc2Id = ibmsvc2Id;
	}

	public Long getCopyTime() {
		return copyTime;
	}

	public void setCopyTime(Long copyTime) {
		this.copyTime = copyTime;
	}
}
