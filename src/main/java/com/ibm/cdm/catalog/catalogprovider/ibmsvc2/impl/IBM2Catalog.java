package com.ibm.cdm.catalog.catalogprovider.ibmsvc2.impl;

import com.syncsort.dp.xsb.catalog.catalogprovider.Catalog;
import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * IBM 2 Catalog. The catalog provider bean is picked from the spring context and init is called on it.
 *
 */
public class IBM2Catalog implements Catalog, ApplicationContextAware {

    /**
     * Set by Spring through setApplicationContext; connect dereferences it, so connect must not
     * run before the context is injected.
     */
    private ApplicationContext myCtx = null;

    private static final String CATALOG_IMPL_BEAN = "ibm2CatalogProvider";

    @Override
    public void initializeCatalog() {
        // nothing to initialize
    }

    /**
     * Looks up the provider bean and calls init on it on every connect. The params map is not
     * used. The bean must be an IBM2CatalogProviderImpl, or the cast throws ClassCastException.
     */
    @Override
    public DTOCatalogProvider connect(Map<String, Object> params) {
        IBM2CatalogProviderImpl lcatalogProvider = (IBM2CatalogProviderImpl) myCtx.getBean(CATALOG_IMPL_BEAN);
        lcatalogProvider.init(null);
        return lcatalogProvider;
    }

    @Override
    public void disconnect(DTOCatalogProvider catalogProvider) {
        // nothing to release
    }

    @Override
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        this.myCtx = ctx;

    }

}
