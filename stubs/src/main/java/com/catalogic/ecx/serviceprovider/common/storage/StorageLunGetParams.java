// Stand-in for the host server's framework (not part of this project's code): filter for listing LUNs: volume ids to keep, and whether LUNs may be built without reading each volume.
package com.catalogic.ecx.serviceprovider.common.storage;

import java.util.List;

public class StorageLunGetParams {
	private List<String> volumeIds;
	private boolean withVolumes;

	public List<String> getVolumeIds() {
		return volumeIds;
	}

	public void setVolumeIds(List<String> volumeIds) {
		this.volumeIds = volumeIds;
	}

	public boolean isWithVolumes() {
		return withVolumes;
	}

	public void setWithVolumes(boolean withVolumes) {
		this.withVolumes = withVolumes;
	}
}
