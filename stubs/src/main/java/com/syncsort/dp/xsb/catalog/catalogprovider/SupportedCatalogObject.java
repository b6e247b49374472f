// Stand-in for the host server's framework (not part of this project's code): an object type a
// catalog supports: its name (e.g. "volume"), a prototype instance of its class, and the entity
// (class simple name) it is stored under.
package com.syncsort.dp.xsb.catalog.catalogprovider;

import com.syncsort.dp.xsb.persistence.dto.DTOBase;

public class SupportedCatalogObject {

    private final String name;
    private final DTOBase objectClass;
    private final String entityName;

    public SupportedCatalogObject(String name, DTOBase objectClass) {
        this.name = name;
        this.objectClass = objectClass;
        this.entityName = objectClass.getClass().getSimpleName();
    }

    public String getName() {
        return name;
    }

    /** A prototype instance of the type's class. */
    public DTOBase getObjectClass() {
        return objectClass;
    }

    public String getEntityName() {
        return entityName;
    }
}
