// Stand-in for the host server's framework (not part of this project's code): catalog record of a storage server.
package com.catalogic.ecx.serviceprovider.common.storage.catalog;

public class StorageCatalogServer extends StorageCatalogObject {
}
