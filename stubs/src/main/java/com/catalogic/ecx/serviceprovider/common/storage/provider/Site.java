// Stand-in for the host server's framework (not part of this project's code): a site (location) that storages belong to.
package com.catalogic.ecx.serviceprovider.common.storage.provider;

public class Site {
	private final String id;
	private final String name;

	public Site(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
