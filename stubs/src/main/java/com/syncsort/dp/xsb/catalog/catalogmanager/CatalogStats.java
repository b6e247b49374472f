// Stand-in for the host server's framework (not part of this project's code): counts of a catalog:
// base objects per supported type, and all base objects and versions.
package com.syncsort.dp.xsb.catalog.catalogmanager;

import java.util.LinkedHashMap;
import java.util.Map;

public class CatalogStats {

    private String catalogName;
    private Map<String, Long> objectCounts = new LinkedHashMap<String, Long>();
    private long totalObjects;
    private long totalVersions;

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public Map<String, Long> getObjectCounts() {
        return objectCounts;
    }

    public void setObjectCounts(Map<String, Long> objectCounts) {
        this.objectCounts = objectCounts;
    }

    public long getTotalObjects() {
        return totalObjects;
    }

    public void setTotalObjects(long totalObjects) {
        this.totalObjects = totalObjects;
    }

    public long getTotalVersions() {
        return totalVersions;
    }

    public void setTotalVersions(long totalVersions) {
        this.totalVersions = totalVersions;
    }
}
