// Stand-in for the host server's framework (not part of this project's code): what the catalog REST
// controllers need from a catalog: its types, and reading, counting, changing and deleting its
// objects by id, primary key or JSON filter.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain;

import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.commons.license.LICENSE_ENTITIES;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface SupportedObjectProvider {

    /** The catalog's reference id (e.g. "ibmsvc2"). */
    String getName();

    /** The display text of a type name. */
    String getMessage(String value);

    List<SupportedObject> listSupportedObjects();

    List<SupportedObject> listSupportedObjects(String catalogName);

    /** params: "filter" (JSON), "sort" (JSON) and further request parameters. */
    Long getTotalRecords(SupportedObject supportedObject, Map<String, Object> params);

    List<CatalogObject> listObjects(SupportedObject supportedObject, Map<String, Object> params, int dataCount,
            int skipCount);

    List<CatalogObject> listObjects(SupportedObject supportedObject, Map<String, Object> params, int dataCount,
            String pageSeed);

    /** Null when absent. */
    CatalogObject readObject(SupportedObject supportedObject, String id);

    /** Null when absent. */
    CatalogObject readObjectPk(SupportedObject supportedObject, String pk);

    List<BaseCatalogAssociation> readObjectVersionsByPk(SupportedObject supportedObject, String objectPk);

    List<BaseCatalogAssociation> readObjectVersionsByPk(SupportedObject supportedObject, String objectPk,
            String sessionId);

    void update(SupportedObject supportedObject, String id, Map<String, Object> newValues);

    void deleteCatalogObject(SupportedObject supportedObject, String objectId);

    void createCatalogObject(SupportedObject supportedObject, Object jsonArray);

    void createSupportedObject(SupportedObject object);

    void deleteSupportedObject(SupportedObject supportedObject);

    String getSchema(SupportedObject supportedObject);

    /** JSON array of aggregation rows. */
    String getAggregation(SupportedObject supportedObject, String request, Map<String, Object> queryParams);

    List<String> getDistinct(SupportedObject supportedObject, String request, Map<String, Object> queryParams);

    void exportData(SupportedObject supportedObject, String request, Map<String, Object> queryParams);

    /** JSON text of the catalog statistics. */
    String getStats();

    LinkedHashMap<LICENSE_ENTITIES, Integer> listLicenseObjects();

    /** Terms added to every filter for the current user; null for none. */
    JsonFilterWithOp[] getPermissionsFilters(SupportedObject supportedObject);
}
