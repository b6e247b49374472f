// Stand-in for the host server's framework (not part of this project's code): the description of a
// catalog (its name and kind).
package com.syncsort.dp.xsb.persistence.dto;

public class CatalogDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    /** VERSIONS: every create adds a version of the object, keyed by its session. */
    public enum CatalogType {
        VERSIONS
    }

    private String name;
    private CatalogType catalogType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CatalogType getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(CatalogType catalogType) {
        this.catalogType = catalogType;
    }
}
