// Stand-in for the host server's framework (not part of this project's code): names of the volume types of the storage providers.
package com.catalogic.ecx.serviceprovider.common.storage.util;

public final class StorageVolumeType {
	public static final String IBMSVC2 = "ibmsvc2";

	private StorageVolumeType() {
	}
}
