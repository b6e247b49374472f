// Stand-in for the host server's framework (not part of this project's code): handle of a running volume split; the plug-ins only name the type.
package com.catalogic.ecx.serviceprovider.common.storage;

public interface StorageSplitTask {
}
