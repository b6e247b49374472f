// Stand-in for the host server's framework (not part of this project's code): a storage type as a provider reports it.
package com.catalogic.ecx.serviceprovider.common.storage.provider;

import java.util.Map;

public class StorageType {
	private final String type;
	private final String displayName;
	private final String version;
	private final Map<String, Object> properties;

	/**
	 * @param type the type key, e.g. "ibmsvc2"
	 * @param displayName shown to users
	 * @param version the provider's version of the type
	 * @param properties further attributes, may be null
	 */
	public StorageType(String type, String displayName, String version, Map<String, Object> properties) {
		this.type = type;
		this.displayName = displayName;
		this.version = version;
		this.properties = properties;
	}

	public String getType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getVersion() {
		return version;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}
