/*
 * Not-found exception for a host-to-volume mapping. It extends IBMSVC2ObjectNotFoundException, so
 * it is caught along with other not-found errors.
 */
package com.ibm.cdm.ibmsvc2provider.exception;

public class IBMSVC2HostVolumeMapNotFoundException extends IBMSVC2ObjectNotFoundException {
	private static final long serialVersionUID = -4650182850419767733L;
	
	public IBMSVC2HostVolumeMapNotFoundException(String reason) {
		super(reason);
	}
	
	public IBMSVC2HostVolumeMapNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Builds the message by concatenating host and volume. A null argument appears as the text
	 * null rather than failing.
	 */
	public IBMSVC2HostVolumeMapNotFoundException(final String host, final String volume) {
		super("IBMHostVolumeMap is not found for host" + host + " and volume " + volume);
	}
	
	public IBMSVC2HostVolumeMapNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Passes the error code and both output arrays unchanged to the parent.
	 */
	public IBMSVC2HostVolumeMapNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	} 
}
