/*
 * Holds the strings shared by the ibmsvc2 catalog controller: the catalog reference id passed to
 * the base controller and the format strings for its read-object log lines.
 */
package com.ibm.cdm.api.endeavour.catalog.ibmsvc2.controller;

public final class CatalogConstants {
    private CatalogConstants() {

    }

	public static final String CATALOG_REFERENCE_ID = "ibmsvc2";
	public static final String DATE_FILTER_PROPERTY = "catalogTime";
	
	public static final String READ_OBJECT_BY_ID_FORMAT = "GET read Object: Supported object: %s objectID: %s";
    public static final String READ_OBJECT_BY_PK_FORMAT = "GET read Object: Supported object: %s objectPK: %s";
    public static final String METADATA_TIMESTAMP = "timestamp";
}
