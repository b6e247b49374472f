// Stand-in for the host server's framework (not part of this project's code): replication settings; the plug-ins name only the nested Options type.
package com.catalogic.ecx.serviceprovider.common.storage;

public interface StorageReplication {
	class Options {
	}
}
