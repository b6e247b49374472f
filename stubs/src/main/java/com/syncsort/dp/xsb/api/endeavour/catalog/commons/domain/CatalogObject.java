// Stand-in for the host server's framework (not part of this project's code): one catalog record as
// the catalog REST API shows it: its catalog id and its properties.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

public class CatalogObject {

    private String id;
    private String supportedObjectName;
    private Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public CatalogObject() {
    }

    public CatalogObject(String id, String supportedObjectName, Map<String, Object> properties) {
        this.id = id;
        this.supportedObjectName = supportedObjectName;
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupportedObjectName() {
        return supportedObjectName;
    }

    public void setSupportedObjectName(String supportedObjectName) {
        this.supportedObjectName = supportedObjectName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    /** The primary key ("pk" property), or null. */
    @JsonIgnore
    public String getPk() {
        Object pk = properties == null ? null : properties.get("pk");
        return pk == null ? null : pk.toString();
    }
}
