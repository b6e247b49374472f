// Stand-in for the host server's framework (not part of this project's code): helpers over storage volumes.
package com.catalogic.ecx.serviceprovider.common.storage.util;

import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;

import java.util.LinkedHashSet;
import java.util.Set;

public final class StorageVolumeUtil {

	private StorageVolumeUtil() {
	}

	/**
	 * The ids under which hosts see the volume's disks: the NAA id of each of its LUNs, lower case,
	 * without duplicates, in LUN order.
	 */
	public static String[] getStorageDiskIds(StorageVolume volume) {
		Set<String> ids = new LinkedHashSet<>();
		StorageLun[] luns = volume.getLuns();
		if (luns != null) {
			for (StorageLun lun : luns) {
				String naaId = lun == null ? null : lun.getNaaId();
				if (naaId != null && !naaId.isEmpty()) {
					ids.add(naaId.toLowerCase());
				}
			}
		}
		return ids.toArray(new String[ids.size()]);
	}
}
