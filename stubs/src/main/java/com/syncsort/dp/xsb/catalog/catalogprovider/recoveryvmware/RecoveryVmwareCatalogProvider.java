// Stand-in for the host server's framework (not part of this project's code): the provider of the
// host's "recovery" (protection) catalog, where protection jobs record their copies.
package com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware;

import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;

public interface RecoveryVmwareCatalogProvider extends DTOCatalogProvider {
}
