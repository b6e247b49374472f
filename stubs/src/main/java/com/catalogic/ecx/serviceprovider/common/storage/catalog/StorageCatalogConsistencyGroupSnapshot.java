// Stand-in for the host server's framework (not part of this project's code): catalog record of a consistency group snapshot.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogConsistencyGroupSnapshot extends StorageCatalogObject {
	private String consistencyGroupId;
	private String consistencyGroupKey;

	public String getConsistencyGroupId() {
		return consistencyGroupId;
	}

	public void setConsistencyGroupId(String consistencyGroupId) {
		this.consistencyGroupId = consistencyGroupId;
	}

	public String getConsistencyGroupKey() {
		return consistencyGroupKey;
	}

	public void setConsistencyGroupKey(String consistencyGroupKey) {
		this.consistencyGroupKey = consistencyGroupKey;
	}
}
