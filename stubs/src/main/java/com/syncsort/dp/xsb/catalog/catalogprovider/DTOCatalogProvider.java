// Stand-in for the host server's framework (not part of this project's code): a catalog's provider:
// stores, queries and deletes catalog objects (DTOs), by object or by supported type name. Filters
// are JSON [{"property","op","value"}], sorts JSON [{"property","direction"}], collection criteria
// the names of FilterCriteria.CollectionCriteria.
package com.syncsort.dp.xsb.catalog.catalogprovider;

import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogStats;
import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogStore;
import com.syncsort.dp.xsb.commons.license.LICENSE_ENTITIES;
import com.syncsort.dp.xsb.persistence.dto.CatalogDTO;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface DTOCatalogProvider {

    void init(Map<String, Object> optionalArgs);

    CatalogDTO createCatalog(String catalogName, CatalogDTO.CatalogType catalogType);

    String getCatalogName();

    List<SupportedCatalogObject> getSupportedCatalogObjects();

    CatalogStats getStats();

    LinkedHashMap<LICENSE_ENTITIES, Integer> listLicenseObjects();

    /** Stores each object as a new version (and as base when it is the newest of its key). */
    void create(DTOProviderBase[] objects);

    void create(DTOBase object);

    void create(DTOBase object, String collectionCriteria);

    /** Replaces the stored object (by its catalog id, else by key); stores it when absent. */
    void save(DTOBase object);

    void save(DTOBase object, String collectionCriteria);

    /** Matching objects of the object's type; skip/limit page them (limit 0 = all). */
    <T extends DTOBase> List<T> query(T object, String filter, String sort, int skip, int limit,
            String collectionCriteria);

    long count(DTOBase object, String filter, String collectionCriteria);

    void delete(DTOBase object, String filter, String collectionCriteria);

    List<CatalogStore.StoredObject> queryObjects(String supportedName, String filter, String sort, int skip,
            int limit, String collectionCriteria);

    long countObjects(String supportedName, String filter, String collectionCriteria);

    int removeObjects(String supportedName, String filter, String collectionCriteria);

    /** Sets the given (dotted) properties on the matching objects; returns how many changed. */
    int updateObjects(String supportedName, String filter, Map<String, Object> newValues, String collectionCriteria);

    List<Object> distinct(String supportedName, String field, String filter, String collectionCriteria);

    /**
     * Runs {"op":[{"operation":"max|min|sum|avg|count","fieldname","outputname"}],"group":[fields]}
     * and returns one row per group: {"_id":{field:value…}, outputname:value…}.
     */
    List<Map<String, Object>> aggregate(String supportedName, String request, String filter,
            String collectionCriteria);
}
