/*
 * Classifies a volume's allocation kind from its copy counts and gives each kind a fixed text
 * label.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public enum IBMSVC2VolumeType {
	COMPRESSED, 
	THIN_PROVISIONED, 
	FULLY_ALLOCATED,
	UNKNOWN;
	
	public static IBMSVC2VolumeType getType (IBMSVC2Volume volume) {
		if (volume == null) {
			return UNKNOWN;
		}
		
		// Compressed is tested first, so a volume with both compressed and space-efficient copies
		// is reported as COMPRESSED.
		if (volume.getCompressedCopyCount() > 0) {		return COMPRESSED;			}
		if (volume.getCopyCount() > 0 && volume.getSeCopyCount() > 0) {
														return THIN_PROVISIONED;	}
		return FULLY_ALLOCATED;
	}
	
	/**
	 * Each label matches the constant's own name.
	 */
	public static String getName(IBMSVC2VolumeType type) {
		String res = "";
		switch(type) {
		case UNKNOWN:
			res = "UNKNOWN";
			break;
		case COMPRESSED:
			res = "COMPRESSED";
			break;
		case THIN_PROVISIONED:
			res = "THIN_PROVISIONED";
			break;
		case FULLY_ALLOCATED:
			res = "FULLY_ALLOCATED";
			break;
		default:
			res = "UNKNOWN";
			break;
		}
		
		return res;
	}
};
