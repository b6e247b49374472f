// Stand-in for the host server's framework (not part of this project's code): mounts a volume on the host server; the plug-ins only name the type.
package com.catalogic.ecx.serviceprovider.common.storage;

public interface StorageVolumeMounter {
}
