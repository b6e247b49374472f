/*
 * Carries the partnership-creation options as a mutable bean. None of the required fields is
 * checked here, so a missing one stays null until whatever builds the command reads it.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for creating an IP partnership with a remote system. type is ipv4 or ipv6 and clusterIP
 * the remote system's address; both are required, as is linkBandwidthMbits. chapSecret and
 * backgroundCopyRate are optional.
 */
public class IBMSVC2MirrorIPPartnershipCreateParam {
	private String type;
	private String clusterIP;
	private String chapSecret;
	/**
	 * Integer rather than int, so an unset bandwidth is null instead of 0.
	 */
	private Integer linkBandwidthMbits;
	/**
	 * Stays null when not given, which keeps the absent optional rate distinct from an explicit 0.
	 */
	private Integer backgroundCopyRate;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClusterIP() {
		return clusterIP;
	}

	public void setClusterIP(String clusterIP) {
		this.clusterIP = clusterIP;
	}

	public String getChapSecret() {
		return chapSecret;
	}

	public void setChapSecret(String chapSecret) {
		this.chapSecret = chapSecret;
	}

	public Integer getLinkBandwidthMbits() {
		return linkBandwidthMbits;
	}

	public void setLinkBandwidthMbits(Integer linkBandwidthMbits) {
		this.linkBandwidthMbits = linkBandwidthMbits;
	}

	public Integer getBackgroundCopyRate() {
		return backgroundCopyRate;
	}

	public void setBackgroundCopyRate(Integer backgroundCopyRate) {
		this.backgroundCopyRate = backgroundCopyRate;
	}
}
