// Stand-in for the host server's framework (not part of this project's code): finds a catalog by
// name. Plug-ins register their catalog factories (shared by the whole process); the host's own
// "recovery" catalog is built in.
package com.syncsort.dp.xsb.catalog.catalogprovider;

import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryCatalog;
import com.syncsort.dp.xsb.commons.XSBNotFoundException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CatalogFactory {

    public static final String RECOVERY = "recovery";

    private static final Map<String, CatalogInstanceFactory> FACTORIES = new ConcurrentHashMap<String, CatalogInstanceFactory>();
    private static final RecoveryCatalog RECOVERY_CATALOG = new RecoveryCatalog();

    /** Registers the factories by catalog name (e.g. {"ibmsvc2": the plug-in's factory}). */
    public void setCatalogInstanceFactories(Map<String, CatalogInstanceFactory> factories) {
        if (factories != null) {
            FACTORIES.putAll(factories);
        }
    }

    public static void registerCatalog(String name, CatalogInstanceFactory factory) {
        FACTORIES.put(name, factory);
    }

    /** The catalog of the name; XSBNotFoundException when no factory supplies it. */
    public Catalog getCatalog(String name, Map<String, String> optionalArgs) {
        CatalogInstanceFactory factory = FACTORIES.get(name);
        Catalog catalog = factory == null ? null : factory.getCatalog(name, optionalArgs);
        if (catalog == null && RECOVERY.equals(name)) {
            catalog = RECOVERY_CATALOG;
        }
        if (catalog == null) {
            throw new XSBNotFoundException("No catalog named " + name);
        }
        return catalog;
    }
}
