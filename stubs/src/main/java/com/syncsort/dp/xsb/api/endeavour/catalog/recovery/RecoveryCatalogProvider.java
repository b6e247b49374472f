// Stand-in for the host server's framework (not part of this project's code): the catalog REST
// adapter of the host's "recovery" catalog (reference id "recovery"), over the recovery catalog
// provider that protection jobs write to. No permission terms are added.
package com.syncsort.dp.xsb.api.endeavour.catalog.recovery;

import com.fasterxml.jackson.databind.JsonNode;
import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.BaseCatalogAssociation;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.BaseCatalogProvider;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.CatalogObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObjectProvider;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.exception.XSBEmptyResultException;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;
import com.syncsort.dp.xsb.catalog.catalogprovider.SupportedCatalogObject;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProviderImpl;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.commons.XSBNotSupportedException;
import com.syncsort.dp.xsb.commons.license.LICENSE_ENTITIES;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecoveryCatalogProvider extends BaseCatalogProvider implements SupportedObjectProvider {

    public static final String CATALOG_NAME = CatalogFactory.RECOVERY;

    private CatalogFactory catalogFactory = new CatalogFactory();
    private DTOCatalogProvider provider;

    public void setCatalogFactory(CatalogFactory catalogFactory) {
        this.catalogFactory = catalogFactory;
    }

    protected synchronized DTOCatalogProvider provider() {
        if (provider == null) {
            provider = catalogFactory.getCatalog(CATALOG_NAME, null).connect(null);
        }
        return provider;
    }

    @Override
    public String getName() {
        return CATALOG_NAME;
    }

    @Override
    public String getMessage(String value) {
        return value;
    }

    @Override
    public List<SupportedObject> listSupportedObjects() {
        return listSupportedObjects(CATALOG_NAME);
    }

    /** The known type names and every type stored so far. */
    @Override
    public List<SupportedObject> listSupportedObjects(String catalogName) {
        Set<String> names = new LinkedHashSet<String>(RecoveryVmwareCatalogProviderImpl.TYPE_NAMES.values());
        for (SupportedCatalogObject s : provider().getSupportedCatalogObjects()) {
            names.add(s.getName());
        }
        List<SupportedObject> result = new ArrayList<SupportedObject>();
        for (String n : names) {
            result.add(new SupportedObject(n));
        }
        Collections.sort(result);
        return result;
    }

    @Override
    public Long getTotalRecords(SupportedObject supportedObject, Map<String, Object> params) {
        return getTotalRecords(provider(), supportedObject, params);
    }

    @Override
    public List<CatalogObject> listObjects(SupportedObject supportedObject, Map<String, Object> params, int dataCount,
            int skipCount) {
        return listObjects(provider(), supportedObject, params, dataCount, skipCount);
    }

    @Override
    public List<CatalogObject> listObjects(SupportedObject supportedObject, Map<String, Object> params, int dataCount,
            String pageSeed) {
        return listObjects(provider(), supportedObject, params, dataCount, pageSeed);
    }

    @Override
    public CatalogObject readObject(SupportedObject supportedObject, String id) {
        try {
            return readObject(provider(), supportedObject, getJsonFilterData(id));
        } catch (XSBEmptyResultException e) {
            return null;
        }
    }

    @Override
    public CatalogObject readObjectPk(SupportedObject supportedObject, String pk) {
        try {
            return readObject(provider(), supportedObject, createJsonFilterDataPk(pk));
        } catch (XSBEmptyResultException e) {
            return null;
        }
    }

    @Override
    public List<BaseCatalogAssociation> readObjectVersionsByPk(SupportedObject supportedObject, String objectPk) {
        return readObjectVersionsByPk(supportedObject, objectPk, null);
    }

    @Override
    public List<BaseCatalogAssociation> readObjectVersionsByPk(SupportedObject supportedObject, String objectPk,
            String sessionId) {
        return readObjectVersionsByPk(provider(), supportedObject, objectPk, "_versions", CATALOG_NAME, sessionId);
    }

    @Override
    public void update(SupportedObject supportedObject, String id, Map<String, Object> newValues) {
        update(provider(), supportedObject, getJsonFilterData(id), newValues);
    }

    @Override
    public void deleteCatalogObject(SupportedObject supportedObject, String objectId) {
        deleteCatalogObject(provider(), supportedObject, getJsonFilterData(objectId));
    }

    @Override
    public void createCatalogObject(SupportedObject supportedObject, Object jsonArray) {
        throw new XSBNotSupportedException();
    }

    @Override
    public void createSupportedObject(SupportedObject object) {
        throw new XSBNotSupportedException();
    }

    @Override
    public void deleteSupportedObject(SupportedObject supportedObject) {
        throw new XSBNotSupportedException();
    }

    @Override
    public String getSchema(SupportedObject supportedObject) {
        return getSchema(provider(), supportedObject);
    }

    @Override
    public String getAggregation(SupportedObject supportedObject, String request, Map<String, Object> queryParams) {
        return getAggregation(provider(), supportedObject, request,
                getJsonFilterDataFromParamOrRequest(queryParams, request));
    }

    @Override
    public List<String> getDistinct(SupportedObject supportedObject, String request, Map<String, Object> queryParams) {
        String field;
        try {
            JsonNode node = MAPPER.readTree(request == null ? "{}" : request).get("propertyName");
            field = node == null ? null : node.asText();
        } catch (IOException e) {
            throw new XSBInvalidPropertyException("Invalid propertyName specified.", e);
        }
        if (field == null) {
            throw new XSBInvalidPropertyException("Invalid propertyName specified.");
        }
        return getDistinct(provider(), supportedObject, field, getJsonFilterDataFromParamOrRequest(queryParams, request));
    }

    @Override
    public void exportData(SupportedObject supportedObject, String request, Map<String, Object> queryParams) {
        try {
            JsonNode req = MAPPER.readTree(request == null ? "{}" : request);
            exportData(provider(), supportedObject, getJsonFilterDataFromParamOrRequest(queryParams, request),
                    req.path("name").asText("export.json"), req.path("path").asText("."), req.path("type").asText("JSON"));
        } catch (IOException e) {
            throw new XSBInvalidPropertyException("Invalid export request", e);
        }
    }

    @Override
    public String getStats() {
        return write(provider().getStats());
    }

    @Override
    public LinkedHashMap<LICENSE_ENTITIES, Integer> listLicenseObjects() {
        return provider().listLicenseObjects();
    }

    @Override
    public JsonFilterWithOp[] getPermissionsFilters(SupportedObject supportedObject) {
        return null;
    }
}
