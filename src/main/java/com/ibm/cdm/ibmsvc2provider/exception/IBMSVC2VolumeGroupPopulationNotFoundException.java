package com.ibm.cdm.ibmsvc2provider.exception;

/**
 * Not-found exception for a volume group population. It is a subclass of
 * IBMSVC2ObjectNotFoundException, so code catching that parent also receives it, and no
 * constructor adds state beyond what it passes up.
 */
public class IBMSVC2VolumeGroupPopulationNotFoundException extends IBMSVC2ObjectNotFoundException {
	/**
	 * A pinned serialVersionUID, so serialized forms survive recompiling a compatible class.
	 */
	private static final long serialVersionUID = 7375947248234006249L;

	/**
	 * Reason only, with no cause and no command output.
	 */
	public IBMSVC2VolumeGroupPopulationNotFoundException(String reason) {
		super(reason);
	}
	
	/**
	 * Reuses the cause's message; a null cause throws NullPointerException.
	 */
	public IBMSVC2VolumeGroupPopulationNotFoundException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	/**
	 * Message and cause go to the parent exactly as given, with the message not taken from the
	 * cause.
	 */
	public IBMSVC2VolumeGroupPopulationNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Default message is this class's fully qualified name.
	 */
	public IBMSVC2VolumeGroupPopulationNotFoundException() {
		super(IBMSVC2VolumeGroupPopulationNotFoundException.class.getName());
	}
	
	/**
	 * The error code and command output go unchanged to the base class.
	 */
	public IBMSVC2VolumeGroupPopulationNotFoundException(final String msg, final String errorCode, final String[] stdout, final String[] stderr) {
		super(msg, errorCode, stdout, stderr);
	}
}
