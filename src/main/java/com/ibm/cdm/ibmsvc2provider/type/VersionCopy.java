/*
 * Represents one copy as a mutable bean that pairs its identity (id, name, primary) with the
 * per-snapshot mappings and a nested ProtectionInfo for the policy and times. ProtectionInfo is a
 * static nested class, so it is created on its own and attached with setProtectionInfo; until then
 * getProtectionInfo returns null.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import java.util.List;

/**
 * One copy of a version: the snapshots one protection run took under one sub-policy, read from the
 * recovery catalog.
 */
public class VersionCopy {
	/**
	 * The policy that made the copy, and when.
	 */
	public static class ProtectionInfo {
		/**
		 * Stores the policy name, sub-policy name and sub-policy type as given, with no lookup or
		 * check.
		 */
		private String policyName;
		private String subPolicyName;
		private String subPolicyType;
		/**
		 * protection time of the snapshots, as the recovery catalog holds it
		 */
		private long protectionTime;
		/**
		 * time of this copy; the same as protectionTime for a snapshot copy
		 */
		private long copyTime;

		public String getPolicyName() {
			return policyName;
		}

		public void setPolicyName(String policyName) {
			this.policyName = policyName;
		}

		public String getSubPolicyName() {
			return subPolicyName;
		}

		public void setSubPolicyName(String subPolicyName) {
			this.subPolicyName = subPolicyName;
		}

		public String getSubPolicyType() {
			return subPolicyType;
		}

		public void setSubPolicyType(String subPolicyType) {
			this.subPolicyType = subPolicyType;
		}

		public long getProtectionTime() {
			return protectionTime;
		}

		public void setProtectionTime(long protectionTime) {
			this.protectionTime = protectionTime;
		}

		public long getCopyTime() {
			return copyTime;
		}

		public void setCopyTime(long copyTime) {
			this.copyTime = copyTime;
		}
	}

	/**
	 * the primary keys of the copy's snapshots, joined with "_"
	 */
	private String id;
	private String name;
	/**
	 * true when the copy holds the snapshots of the primary volumes
	 */
	private boolean primary;
	/**
	 * one entry per snapshot, naming the snapshot and its source volume
	 */
	private List<Object> mappings;
	private ProtectionInfo protectionInfo;

	public String getId() {
		return id;
	}

	/**
	 * The id is stored as given; for snapshots with keys a and b it is "a_b", but the joining
	 * happens where the value is built, not here.
	 */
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

	/**
	 * Defaults to false, so a new copy reports non-primary until this is set.
	 */
	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public List<Object> getMappings() {
		return mappings;
	}

	/**
	 * Stores the list itself, not a copy. The entries are untyped Objects, so readers must cast
	 * them.
	 */
	public void setMappings(List<Object> mappings) {
		this.mappings = mappings;
	}

	public ProtectionInfo getProtectionInfo() {
		return protectionInfo;
	}

	public void setProtectionInfo(ProtectionInfo protectionInfo) {
		this.protectionInfo = protectionInfo;
	}
}
