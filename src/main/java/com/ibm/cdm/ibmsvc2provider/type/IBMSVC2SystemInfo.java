/*
 * Holds cluster-level values as one mutable bean on top of DTOProviderBase: identifiers and code
 * level, three network addresses, a product name, an array of IBMSVC2IoGroup entries, capacity
 * totals, protection settings and two yes/no flags. No field has an initializer, so every field
 * reads null until its setter runs. Each setter stores its argument unchanged, with no validation
 * or cross-checks between fields. Callers can therefore fill it field by field in any order, and
 * readers must treat null as not reported.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2SystemInfo extends DTOProviderBase {
	private String clusterId; // cluster id
	private String codeLevel; // the current SVC code level
	private String consoleIP; // Primary Console IP address
	private String clusterNtpIPAddress; // Clusterwide NTP IP address
	private String clusterIsnsIPAddress; // iSNS address specified if iSNS servers is configured
	private String productName; // the name of product to which the system belongs

	/**
	 * The setter keeps the caller's array reference and the getter returns that same reference, so
	 * changing an element after setIoGroup is seen by every holder of this object; null and an
	 * empty array are both accepted.
	 */
	private IBMSVC2IoGroup[] ioGroup;

	/**
	 * The three totals are stored independently; nothing here checks that allocated plus free
	 * equals capacity, so a reader must not assume that sum holds.
	 */
	private Long totalCapacity;
	private Long totalAllocated;
	private Long totalFreeSpace;
	
	/**
	 * The enabled flag is a Boolean wrapper next to the Long time, so it can be null (not
	 * reported) as well as true or false; neither value is checked against the other.
	 */
	private Long vdiskProtectionTime;
	private Boolean vdiskProtectionEnabled;

	private Long protectionProvisionedCapacity;
	private Long protectionWrittenCapacity;
	
	/**
	 * These two flags stay as raw strings rather than Boolean, so readers must compare text, and
	 * any other text or null passes through unchanged.
	 */
	private String flashcopyGuiEnabled; // yes, no
	private String snapshotPolicySuspended; // yes, no
	
	
	private String fcmId;
	private String fcmBackupId;


	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}
	
	public String getFcmId() {
		return fcmId;
	}

	public void setFcmId(String fcmId) {
		this.fcmId = fcmId;
	}

	public String getFcmBackupId() {
		return fcmBackupId;
	}

	public void setFcmBackupId(String fcmBackupId) {
		this.fcmBackupId = fcmBackupId;
	}

	public String getCodeLevel() {
		return codeLevel;
	}

	public void setCodeLevel(String codeLevel) {
		this.codeLevel = codeLevel;
	}

	public String getConsoleIP() {
		return consoleIP;
	}

	public void setConsoleIP(String consoleIP) {
		this.consoleIP = consoleIP;
	}

	public String getClusterNtpIPAddress() {
		return clusterNtpIPAddress;
	}

	public void setClusterNtpIPAddress(String clusterNtpIPAddress) {
		this.clusterNtpIPAddress = clusterNtpIPAddress;
	}
	
	public String getClusterIsnsIPAddress() {
		return clusterIsnsIPAddress;
	}

	public void setClusterIsnsIPAddress(String clusterIsnsIPAddress) {
		this.clusterIsnsIPAddress = clusterIsnsIPAddress;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public IBMSVC2IoGroup[] getIoGroup() {
		return ioGroup;
	}

	public void setIoGroup(IBMSVC2IoGroup[] ioGroup) {
		this.ioGroup = ioGroup;
	}

	public Long getTotalCapacity() {
		return totalCapacity;
	}

	public void setTotalCapacity(Long totalCapacity) {
		this.totalCapacity = totalCapacity;
	}

	public Long getTotalAllocated() {
		return totalAllocated;
	}

	public void setTotalAllocated(Long totalAllocated) {
		this.totalAllocated = totalAllocated;
	}

	public Long getTotalFreeSpace() {
		return totalFreeSpace;
	}

	public void setTotalFreeSpace(Long totalFreeSpace) {
		this.totalFreeSpace = totalFreeSpace;
	}

	public Long getVdiskProtectionTime() {
		return vdiskProtectionTime;
	}

	public void setVdiskProtectionTime(Long vdiskProtectionTime) {
		this.vdiskProtectionTime = vdiskProtectionTime;
	}

	public Boolean getVdiskProtectionEnabled() {
		return vdiskProtectionEnabled;
	}

	public void setVdiskProtectionEnabled(Boolean vdiskProtectionEnabled) {
		this.vdiskProtectionEnabled = vdiskProtectionEnabled;
	}

	public Long getProtectionProvisionedCapacity() {
		return protectionProvisionedCapacity;
	}

	public void setProtectionProvisionedCapacity(Long protectionProvisionedCapacity) {
		this.protectionProvisionedCapacity = protectionProvisionedCapacity;
	}

	public Long getProtectionWrittenCapacity() {
		return protectionWrittenCapacity;
	}

	public void setProtectionWrittenCapacity(Long protectionWrittenCapacity) {
		this.protectionWrittenCapacity = protectionWrittenCapacity;
	}

	public String getFlashcopyGuiEnabled() {
		return flashcopyGuiEnabled;
	}

	public void setFlashcopyGuiEnabled(String flashcopyGuiEnabled) {
		this.flashcopyGuiEnabled = flashcopyGuiEnabled;
	}

	public String getSnapshotPolicySuspended() {
		return snapshotPolicySuspended;
	}

	public void setSnapshotPolicySuspended(String snapshotPolicySuspended) {
		this.snapshotPolicySuspended = snapshotPolicySuspended;
	}

}
