// Stand-in for the host server's framework (not part of this project's code): restores a volume in place; the plug-ins only name the type.
package com.catalogic.ecx.serviceprovider.common.storage;

public interface StorageVolumeRestore {
}
