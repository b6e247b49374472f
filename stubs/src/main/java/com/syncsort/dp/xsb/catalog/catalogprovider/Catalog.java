// Stand-in for the host server's framework (not part of this project's code): a named catalog that
// hands out its provider.
package com.syncsort.dp.xsb.catalog.catalogprovider;

import java.util.Map;

public interface Catalog {

    void initializeCatalog();

    DTOCatalogProvider connect(Map<String, Object> params);

    void disconnect(DTOCatalogProvider catalogProvider);
}
