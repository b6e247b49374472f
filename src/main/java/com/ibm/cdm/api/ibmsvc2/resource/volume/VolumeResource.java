package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseIgnoreMixin;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.commons.SecurityScanInfo;
import com.syncsort.dp.xsb.commons.annotations.ECJsonIgnoreNullValue;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

/**
 * Volume resource.
 *
 */
@ECMixIn(classes = { IBMSVC2Volume.class, DTOProviderBaseIgnoreMixin.class })
public class VolumeResource extends IBMSVC2BaseResourceSupport {

	/** Resource type for the volume. */
	private final String resourceType = "volume";

	/** IBMSVC2 Volume API result. */
	@JsonUnwrapped
	private IBMSVC2Volume volume;

	/** Original volume primary key for older versions. */
	@ECJsonIgnoreNullValue
	private String originalPk;

	/** Date/time of protection as a string. */
	@ECJsonIgnoreNullValue
	private String protectionTime;

	/** Unique identifier for a session. */
	@ECJsonIgnoreNullValue
	private String sessionId;

	/** Security path for resource (RBAC). */
	private String rbacPath;

	/**
	 * Security scan node.
	 */
	@ECJsonIgnoreNullValue
	private SecurityScanInfo securityScanInfo;

	/**
	 *
	 * @return String value of Volume name.
	 */
	public String getName() {
		// Delegates to the wrapped volume, so setVolume must be called first; with no volume this
		// throws NullPointerException.
		return volume.getName();
	}

	/**
	 * @return the volume
	 */
	public IBMSVC2Volume getVolume() {
	    // Returns the stored object itself, so changes made through it, such as the key rewrite in
	    // VolumeDetailResourceAssembler.toVersionResource, alter this resource's volume.
	    return volume;
	}

	/**
	 * @param volumeIn the volume to set
	 */
	public void setVolume(IBMSVC2Volume volumeIn) {
		this.volume = volumeIn;
	}

	/**
	 * @return the originalPk
	 */
	public String getOriginalPk() {
		// Version resources set this to the primary key from before the "volume.<key>.<session>"
		// rewrite; otherwise it stays null.
		return originalPk;
	}

	/**
	 * @param originalPk the originalPk to set
	 */
	public void setOriginalPk(String originalPk) {
		this.originalPk = originalPk;
	}

	/**
	 * @return the resourceType
	 */
	public String getResourceType() {
		// Always "volume", also for VolumeDetailResource, which inherits it.
		return resourceType;
	}

	/**
	 * Getter for resource's protection time.
	 *
	 * @return the protection time as a string.
	 */
	public String getProtectionTime() {
		return protectionTime;
	}

	/**
	 * Setter for resource's protection time.
	 *
	 * @param protectionTime to set
	 */
	public void setProtectionTime(String protectionTime) {
		this.protectionTime = protectionTime;
	}

	/**
	 * Getter for resource session_ID.
	 *
	 * @return the session ID as a string.
	 */
	public String getSessionId() {
		// The string form of the Long session id, so 7 becomes "7"; null when no session was set.
		return sessionId;
	}

	/**
	 * Setter for resource session ID.
	 *
	 * @param sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the rbacPath
	 */
	public String getRbacPath() {
		return rbacPath;
	}

	/**
	 * @param rbacPaths the rbacPath to set
	 */
	public void setRbacPath(String rbacPaths) {
		this.rbacPath = rbacPaths;
	}

	/**
	 * @return the securityScanInfo
	 */
	public SecurityScanInfo getSecurityScanInfo() {
		return securityScanInfo;
	}

	/**
	 * @param securityScanInfo the securityScanInfo to set
	 */
	public void setSecurityScanInfo(SecurityScanInfo securityScanInfo) {
		this.securityScanInfo = securityScanInfo;
	}

}// End Class
