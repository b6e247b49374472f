// Stand-in for the host server's framework (not part of this project's code): a storage object of this kind; the plug-ins only name the type.
package com.catalogic.ecx.serviceprovider.common.storage;

public interface StorageReplicationVolume extends StorageObject {
}
