// Stand-in for the host server's framework (not part of this project's code): supplies the catalog
// of a given name (a plug-in registers one for its own catalog).
package com.syncsort.dp.xsb.catalog.catalogprovider;

import java.util.Map;

public interface CatalogInstanceFactory {

    Catalog getCatalog(String name, Map<String, String> optionalArgs);
}
