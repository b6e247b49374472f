package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import java.util.List;

/**
 * This interface defines catalog provider object methods
 */
public interface GetProviderObjects {

    /**
     * Catalog provider objects such as disks, ports, etc.
     *
     * @return List of CatalogingStats
     */
    List<CatalogingStats> catalogProviderObject();

    /**
     * Get catalog provider object name.
     *
     * @return The provider object name.
     */
    String getProviderObjectName();
}
