/*
 * Holds one limits row as a mutable bean, with one String per column and plain accessors. Because
 * configured, max, available and warningThreshold are text, a reader parses them before doing any
 * arithmetic, and a non-numeric value passes through unchanged.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * One row of lssystemlimits. Every value is kept as the text received.
 */
public class IBMSVC2SystemLimits {
	/**
	 * type
	 */
	private String type;
	/**
	 * configured
	 */
	private String configured;
	/**
	 * max
	 */
	private String max;
	/**
	 * available
	 */
	private String available;
	/**
	 * warning_threshold
	 */
	private String warningThreshold;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getConfigured() {
		return configured;
	}

	public void setConfigured(String configured) {
		this.configured = configured;
	}

	public String getMax() {
		return max;
	}

	/**
	 * No relation among max, configured and available is computed or enforced here; each value is
	 * stored as given.
	 */
	public void setMax(String max) {
		this.max = max;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getWarningThreshold() {
		return warningThreshold;
	}

	public void setWarningThreshold(String warningThreshold) {
		this.warningThreshold = warningThreshold;
	}
}
