// Stand-in for the host server's framework (not part of this project's code): names the association-graph vertex of a storage.
package com.catalogic.ecx.serviceprovider.common.storage.association;

public final class AssociationNameGenerator {

	private AssociationNameGenerator() {
	}

	/** "type:id", e.g. ("ibmsvc2", "7") gives "ibmsvc2:7", the key of that storage object. */
	public static String generateName(String storageType, String id) {
		return storageType + ":" + id;
	}
}
