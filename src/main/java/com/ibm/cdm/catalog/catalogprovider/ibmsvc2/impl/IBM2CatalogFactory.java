/*
 * Hands out one injected IBM2Catalog: getCatalog returns it for every name and argument map, and
 * it stays null until setIbm2Catalog is called.
 */
package com.ibm.cdm.catalog.catalogprovider.ibmsvc2.impl;

import com.syncsort.dp.xsb.catalog.catalogprovider.Catalog;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogInstanceFactory;

import java.util.Map;

public class IBM2CatalogFactory implements CatalogInstanceFactory {
    private IBM2Catalog ibm2Catalog;

    public void setIbm2Catalog(IBM2Catalog catalog) {

        this.ibm2Catalog = catalog;
    }

    @Override
    public Catalog getCatalog(String name, Map<String, String> optionalArgs) {
        return ibm2Catalog;
    }
}
