package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2VolumeHostMapParam {
	/**
	 * Boxed Boolean: null means not set, which is distinct from false; unboxing it unchecked
	 * throws NullPointerException.
	 */
	private Boolean force;
	/**
	 * Kept as a String; no range check is made here.
	 */
	private String scsi;
	private String volume;

	
	
	/**
	 * @return the force
	 */
	public Boolean getForce() {
		return force;
	}
	/**
	 * @param force the force to set
	 */
	public void setForce(Boolean force) {
		this.force = force;
	}
	/**
	 * @return the scsi
	 */
	public String getScsi() {
		return scsi;
	}
	/**
	 * @param scsi the scsi to set
	 */
	public void setScsi(String scsi) {
		this.scsi = scsi;
	}
	/**
	 * @return the volume
	 */
	public String getVolume() {
		return volume;
	}
	/**
	 * @param volume the volume to set
	 */
	public void setVolume(String volume) {
		this.volume = volume;
	}
	
	
}
