// Stand-in for the host server's framework (not part of this project's code): catalog record of a storage system.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogStorage extends StorageCatalogObject {
}
