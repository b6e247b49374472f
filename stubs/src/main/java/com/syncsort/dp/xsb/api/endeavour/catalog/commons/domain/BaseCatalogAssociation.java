// Stand-in for the host server's framework (not part of this project's code): a record reached from
// a catalog object through an association, e.g. one of its versions ("_versions").
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain;

import java.util.Map;

public class BaseCatalogAssociation extends CatalogObject {

    private String associationName;
    private String catalogName;

    public BaseCatalogAssociation() {
    }

    public BaseCatalogAssociation(String id, String supportedObjectName, Map<String, Object> properties,
            String associationName, String catalogName) {
        super(id, supportedObjectName, properties);
        this.associationName = associationName;
        this.catalogName = catalogName;
    }

    public String getAssociationName() {
        return associationName;
    }

    public void setAssociationName(String associationName) {
        this.associationName = associationName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }
}
