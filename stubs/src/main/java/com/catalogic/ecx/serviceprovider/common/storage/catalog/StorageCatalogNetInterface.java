// Stand-in for the host server's framework (not part of this project's code): catalog record of a storage port.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogNetInterface extends StorageCatalogObject {
	private String ipAddress;
	private String wwpn;
	private boolean iscsi;
	private boolean fc;
	private String serverGroupKey;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getWwpn() {
		return wwpn;
	}

	public void setWwpn(String wwpn) {
		this.wwpn = wwpn;
	}

	public boolean isIscsi() {
		return iscsi;
	}

	public void setIscsi(boolean iscsi) {
		this.iscsi = iscsi;
	}

	public boolean isFc() {
		return fc;
	}

	public void setFc(boolean fc) {
		this.fc = fc;
	}

	public String getServerGroupKey() {
		return serverGroupKey;
	}

	public void setServerGroupKey(String serverGroupKey) {
		this.serverGroupKey = serverGroupKey;
	}
}
