// Stand-in for the host server's framework (not part of this project's code): value object passed between the host and a storage provider; the plug-ins read no members.
package com.catalogic.ecx.serviceprovider.common.storage;

public class StorageParams {
}
