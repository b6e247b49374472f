/*
 * Serves the ibmsvc2 catalog to the REST layer. It wraps an IBM2CatalogProvider obtained from
 * CatalogFactory and hands reads, listings, aggregations, updates, deletes and exports to
 * BaseCatalogProvider. init must run after the factory is set and before any other call, since it
 * connects the provider and fills the supported object map held by the base class; destroy
 * disconnects the provider again. Almost every query first passes its filter, together with this
 * instance, through the inherited applyPermissionFilter. Depending on the operation, empty-result
 * and authorization exceptions from the base layer become empty results, null, or not-found errors
 * here.
 */
package com.ibm.cdm.api.endeavour.catalog.ibmsvc2.domain;

import com.ibm.cdm.api.endeavour.catalog.ibmsvc2.messages.Messages;
import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.syncsort.dp.xsb.api.commons.exception.XSBResourceNotFound;
import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.BaseCatalogAssociation;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.BaseCatalogProvider;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.CatalogObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObjectProvider;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.exception.XSBEmptyResultException;
import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogStats;
import com.syncsort.dp.xsb.catalog.catalogprovider.Catalog;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.SupportedCatalogObject;
import com.syncsort.dp.xsb.commons.XSBInvalidFilterException;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.commons.XSBNotFoundException;
import com.syncsort.dp.xsb.commons.XSBNotSupportedException;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.license.LICENSE_ENTITIES;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;
import com.syncsort.dp.xsb.service.commons.XSBAuthorizationException;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CatalogProviderImpl extends BaseCatalogProvider implements SupportedObjectProvider {

    private static final Logger logger = LoggerFactory.getLogger(CatalogProviderImpl.class);

    /**
     * Source of the catalog; must be set before init.
     */
    private CatalogFactory catalogFactory;
    /**
     * Connected provider used by every delegating method; null until initProvider runs.
     */
    private IBM2CatalogProvider provider;
    /**
     * Catalog from which the provider was connected, kept so destroy can disconnect through it.
     */
    private Catalog catalog;
    /**
     * Supplies the current session id to getPermissionsFilters, so it must be set before that
     * method runs.
     */
    private SecurityHelper securityHelper;

    public void setCatalogFactory(CatalogFactory catalogFactory) {
        this.catalogFactory = catalogFactory;
    }

    /**
     * Locale for message lookups, read once from XSBEnv when the instance is created.
     */
    private Locale locale = XSBEnv.getLogLocale();
    private EnumMessageSource messages;

    public void setMessages(EnumMessageSource messages) {
        this.messages = messages;
    }

    /**
     * Names of supported objects hidden from listSupportedObjects; empty by default. The setter
     * stores the given list itself, so later changes to that list show up in listings.
     */
    private List<String> supportedObjectExclusions = new ArrayList<String>();

    public void setSupportedObjectExclusions(List<String> supportedObjectExclusionList) {
        this.supportedObjectExclusions = supportedObjectExclusionList;
    }

    /**
     * Update catalog object
     */
    public void update(SupportedObject supportedObject, String id, Map<String, Object> newValues) {

        try {
            // An invalid id filter is logged and rethrown unchanged, while an empty result is
            // logged and turned into XSBResourceNotFound.
            super.update(provider, supportedObject, applyPermissionFilter(this, supportedObject, getJsonFilterData(id)), newValues);
        } catch (XSBInvalidFilterException e) {
            logger.warn(e.getMessage());
            throw e;
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            throw new XSBResourceNotFound(e.getMessage(), e);
        }
    }

    /**
     * List supported object
     */
    public List<SupportedObject> listSupportedObjects() {
        // The no-argument form delegates with a null catalog name.
        return listSupportedObjects(null);
    }

    public List<SupportedObject> listSupportedObjects(String catalogName) {

        List<SupportedObject> retVal = new ArrayList<SupportedObject>();
        List<SupportedCatalogObject> objectList = provider.getSupportedCatalogObjects();
        // Builds a SupportedObject for each provider object whose name is not in
        // supportedObjectExclusions, then sorts them in SupportedObject's natural order; for
        // example, provider names a, b, c with exclusion b yield a and c. Duplicate provider names
        // are kept.
        for (SupportedCatalogObject supportedCatalogObject : objectList) {
            if (!supportedObjectExclusions.contains(supportedCatalogObject.getName())) {
                retVal.add(new SupportedObject(supportedCatalogObject.getName()));
            }
        }
        Collections.sort(retVal);
        return retVal;
    }

    /**
     * Get total records
     */
    public Long getTotalRecords(SupportedObject supportedObject, Map<String, Object> params) {
        // Runs params through applyPermissionFilter before counting, as listObjects does;
        // exceptions are not caught here.
        return super.getTotalRecords(provider, supportedObject, applyPermissionFilter(this, supportedObject, params));
    }

    /** List catalog objects */
    public List<CatalogObject> listObjects(SupportedObject supportedObject, Map<String, Object> params, int dataCount, int skipCount) {

        try {
            // Offset paging, with dataCount and skipCount passed to the base class. An empty
            // result or an authorization failure is logged and returned as an empty list, so
            // callers see no objects rather than an error.
            return super.listObjects(provider, supportedObject, applyPermissionFilter(this, supportedObject, params), dataCount, skipCount);
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            return new ArrayList<CatalogObject>();
        } catch (XSBAuthorizationException e) {
            logger.warn(e.getMessage());
            return new ArrayList<CatalogObject>();
        }
    }

    public List<CatalogObject> listObjects(SupportedObject supportedObject, Map<String, Object> params, int dataCount,
            String pageSeed) {
        try {
            // Seed-based variant of the method above with the same exception handling: pageSeed
            // takes the place of the skip count.
            return super.listObjects(provider, supportedObject,
                    applyPermissionFilter(this, supportedObject, params), dataCount, pageSeed);
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            return new ArrayList<CatalogObject>();
        } catch (XSBAuthorizationException e) {
            logger.warn(e.getMessage());
            return new ArrayList<CatalogObject>();
        }
    }

    /**
     * Read catalog object
     */
    public CatalogObject readObject(SupportedObject supportedObject, String id) {

        try {
            // An invalid id filter and an empty result are both logged and returned as null, so
            // callers must treat null as not found; readObjectVersionsByPk relies on this.
            return super.readObject(provider, supportedObject, applyPermissionFilter(this, supportedObject, getJsonFilterData(id)));
        } catch (XSBInvalidFilterException e) {
            logger.warn(e.getMessage());
            return null;
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            return null;
        }
    }

    /**
     * Read catalog object by PK
     */
    public CatalogObject readObjectPk(SupportedObject supportedObject, String pk) {

        try {
            // Same as readObject, but the filter is built from the primary key with
            // createJsonFilterDataPk.
            return super.readObject(provider, supportedObject, applyPermissionFilter(this, supportedObject, createJsonFilterDataPk(pk)));
        } catch (XSBInvalidFilterException e) {
            logger.warn(e.getMessage());
            return null;
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            return null;
        }
    }

    /**
     * Get schema
     */
    public String getSchema(SupportedObject supportedObject) {
        // Passes no filter, so the schema does not depend on the session.
        return super.getSchema(provider, supportedObject);
    }

    /**
     * Get aggregation
     */
    public String getAggregation(SupportedObject supportedObject, String request, Map<String, Object> queryParams) {
        // Starts as an empty JSON array string, which is also what empty results and authorization
        // failures return.
        String retVal = "[]";

        try {
            // The filter is derived from queryParams and the request by
            // getJsonFilterDataFromParamOrRequest, then passed through applyPermissionFilter
            // before the aggregation runs.
            String jsonFilterData = applyPermissionFilter(this, supportedObject, getJsonFilterDataFromParamOrRequest(queryParams, request));
            retVal = super.getAggregation(provider, supportedObject, request, jsonFilterData);
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            retVal = "[]";
        } catch (XSBAuthorizationException e) {
            logger.warn(e.getMessage());
            retVal = "[]";
        }

        return retVal;
    }

    /**
     * Get distinct values of the requested property
     */
    public List<String> getDistinct(SupportedObject supportedObject, String request, Map<String, Object> queryParams) {
        List<String> retlist = new ArrayList<String>();

        try {
            // The filter is computed before the request is parsed, so an authorization exception
            // from it propagates; only empty results are caught, giving an empty list.
            String jsonFilterData = applyPermissionFilter(this, supportedObject, getJsonFilterDataFromParamOrRequest(queryParams, request));

            // request must be a JSON object with a string propertyName; a malformed body or a
            // missing key throws JSONException, which is reported as XSBInvalidPropertyException.
            JSONObject jsonRequest = JSONObject.fromObject(request);
            String fieldName = jsonRequest.getString("propertyName");
            retlist = super.getDistinct(provider, supportedObject, fieldName, jsonFilterData);
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            retlist = new ArrayList<String>();
        } catch (JSONException e) {
            throw new XSBInvalidPropertyException("Invalid propertyName specified.", e);
        }

        return retlist;
    }

    public void init() {
        // Order matters: createSupportObjectMap reads provider, which initProvider has just
        // connected.
        initProvider();
        createSupportObjectMap();

    }

    public void initProvider() {
        // Looks up the catalog under the fixed name ibmsvc2 with a null second argument and casts
        // the connection; a provider of any other type fails here with ClassCastException.
        this.catalog = catalogFactory.getCatalog("ibmsvc2", null);
        provider = (IBM2CatalogProvider) this.catalog.connect(null);
    }

    public void destroy() {
        // Disconnects through the same catalog that connected the provider.
        catalog.disconnect(provider);
    }

    public String getMessage(String value) {
        // Resolves a message key in the locale read at construction, using the injected message
        // source.
        return Messages.getMessage(value, locale, messages);
    }

    public String getName() {
        // The catalog's name is the id of the IBMSVC2_CATALOG message.
        return Messages.IBMSVC2_CATALOG.getId();
    }

    public void createCatalogObject(SupportedObject supportedObject, Object jsonArray) {
        // Always throws XSBNotSupportedException; deleteSupportedObject and createSupportedObject
        // do the same.
        throw new XSBNotSupportedException();
    }

    public void deleteSupportedObject(SupportedObject supportedObject) {
        throw new XSBNotSupportedException();
    }

    /**
     * Delete catalog object.
     */
    public void deleteCatalogObject(SupportedObject supportedObject, String objectId) {

        try {
            // An invalid filter and an empty result both become XSBResourceNotFound, so deleting
            // an id that does not resolve reports not found rather than succeeding silently.
            super.deleteCatalogObject(provider, supportedObject, applyPermissionFilter(this, supportedObject, getJsonFilterData(objectId)));
        } catch (XSBInvalidFilterException e) {
            logger.warn(e.getMessage());
            throw new XSBResourceNotFound(e.getMessage(), e);
        } catch (XSBEmptyResultException e) {
            logger.warn(e.getMessage());
            throw new XSBResourceNotFound(e.getMessage(), e);
        }
    }

    @Override
    public void setSupportedObjectMap(Map<String, DTOBase> supportedObjectMap) {
        // Only delegates to the base setter; createSupportObjectMap refills the map during init.
        super.setSupportedObjectMap(supportedObjectMap);
    }

    public void createSupportedObject(SupportedObject object) {
        throw new XSBNotSupportedException();
    }

    public String getStats() {
        // Null stats give an empty string; otherwise the stats bean is serialised to a JSON object
        // string by json-lib.
        CatalogStats stats = provider.getStats();
        if (null == stats)
            return "";
        return JSONObject.fromObject(stats).toString();
    }

    /**
     * Lists the license entities of the catalog with their counts.
     */
    public LinkedHashMap<LICENSE_ENTITIES, Integer> listLicenseObjects() {
        // Returns the provider's map as is; being a LinkedHashMap, it keeps the provider's entry
        // order.
        return provider.listLicenseObjects();
    }

    /**
     * Fills the supported object map with the provider's object classes by name.
     */
    private void createSupportObjectMap() {
        // Clears the map first so a repeated init leaves no stale names. Each supported object
        // name then maps to its object class, and a later duplicate name replaces an earlier one.
        this.getSupportedObjectMap().clear();
        List<SupportedCatalogObject> list = provider.getSupportedCatalogObjects();
        for (SupportedCatalogObject supportedCatalogObject : list) {
            this.getSupportedObjectMap().put(supportedCatalogObject.getName(), supportedCatalogObject.getObjectClass());
        }
    }

    /**
     * List catalog object versions
     */
    public List<BaseCatalogAssociation> readObjectVersionsByPk(SupportedObject supportedObject, String objectPk) {
        // Delegates with a null session id.
        return readObjectVersionsByPk(supportedObject, objectPk, null);
    }

    /**
     * List catalog object versions by session id
     */
    public List<BaseCatalogAssociation> readObjectVersionsByPk(SupportedObject supportedObject, String objectPk, String sessionId) {
        //first, check if object itself exists
        CatalogObject catalogObject = this.readObjectPk(supportedObject, objectPk);
        // A null from readObjectPk covers both an invalid pk filter and an empty result; either
        // becomes XSBNotFoundException before any version query.
        if (null == catalogObject) {
            throw new XSBNotFoundException();
        }
        // Versions are queried with the fixed strings _versions and ibmsvc2 and the optional
        // session id.
        return super.readObjectVersionsByPk(provider, supportedObject, objectPk, "_versions", "ibmsvc2", sessionId);
    }

    public JsonFilterWithOp[] getPermissionsFilters(SupportedObject supportedObject) {
        // Asks the provider for the security criteria that apply to the current session and object
        // name. No criteria yields null; otherwise the string is deserialised into an array of
        // JsonFilterWithOp.
        String stringFilter = provider.getSecurityFilterCriteria(securityHelper.getSessionId(), supportedObject.getName());
        if (stringFilter == null)
            return null;
        else
            return JsonFilterWithOp.deSerialize(stringFilter);
    }

    /**
     * Export data request Json format example. { "path": "/tmp/1234", "name":
     * "filename.csv", "type": "CSV", "filter" : {} }
     */
    public void exportData(SupportedObject supportedObject, String request, Map<String, Object> queryParams) {
        // Parsing comes first, so a body that is not valid JSON fails before any filter work.
        JSONObject jsonRequest = JSONObject.fromObject(request);

        String jsonFilterData = getJsonFilterDataFromParamOrRequest(queryParams, request);
        // Missing filter data is rejected before the other fields are read.
        if (jsonFilterData == null)
            throw new XSBInvalidPropertyException("Invalid filter property for exportdata request.");

        String exportPath;
        String exportName;
        String exportType;
        // path, name and type are all required, and any missing key is reported with one
        // XSBInvalidPropertyException.
        try {
            exportPath = jsonRequest.getString("path");
            exportName = jsonRequest.getString("name");
            exportType = jsonRequest.getString("type");
        } catch (JSONException e) {
            throw new XSBInvalidPropertyException("Invalid path, name, or type property for exportdata request.");
        }

        // The permission filter is applied only after all inputs pass the checks; the base class
        // performs the export itself.
        super.exportData(provider, supportedObject, applyPermissionFilter(this, supportedObject, jsonFilterData), exportName, exportPath,
                exportType);
    }

    public SecurityHelper getSecurityHelper() {
        return securityHelper;
    }

    /**
     * Must be called before getPermissionsFilters, which reads the session id from this helper.
     */
    public void setSecurityHelper(SecurityHelper securityHelper) {
        this.securityHelper = securityHelper;
    }

}
