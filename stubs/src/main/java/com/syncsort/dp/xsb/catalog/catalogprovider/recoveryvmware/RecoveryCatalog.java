// Stand-in for the host server's framework (not part of this project's code): the host's built-in
// "recovery" catalog; every connect returns the one provider (its data lives in the shared store).
package com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware;

import com.syncsort.dp.xsb.catalog.catalogprovider.Catalog;
import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;

import java.util.Map;

public class RecoveryCatalog implements Catalog {

    private RecoveryVmwareCatalogProviderImpl provider;

    @Override
    public synchronized void initializeCatalog() {
        if (provider == null) {
            provider = new RecoveryVmwareCatalogProviderImpl();
            provider.init(null);
        }
    }

    @Override
    public synchronized DTOCatalogProvider connect(Map<String, Object> params) {
        initializeCatalog();
        return provider;
    }

    @Override
    public void disconnect(DTOCatalogProvider catalogProvider) {
        // nothing to release
    }
}
