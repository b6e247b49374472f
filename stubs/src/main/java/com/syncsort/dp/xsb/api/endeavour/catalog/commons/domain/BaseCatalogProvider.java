// Stand-in for the host server's framework (not part of this project's code): base of the catalog
// REST adapters (SupportedObjectProvider implementations): runs their requests against a catalog
// provider and builds the JSON filters they need (by id, by primary key, with the user's
// permission terms added).
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.exception.XSBEmptyResultException;
import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogStore;
import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria.CollectionCriteria;
import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.XSBInvalidFilterException;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;

public abstract class BaseCatalogProvider {

    public static final String FILTER = "filter";
    public static final String SORT = "sort";
    public static final String COLLECTION = "collection";

    protected static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private Map<String, DTOBase> supportedObjectMap = new LinkedHashMap<String, DTOBase>();

    /** Supported type name → prototype object of its class. */
    public Map<String, DTOBase> getSupportedObjectMap() {
        return supportedObjectMap;
    }

    public void setSupportedObjectMap(Map<String, DTOBase> supportedObjectMap) {
        this.supportedObjectMap = supportedObjectMap;
    }

    // ----- filters

    /** The filter selecting the object with the catalog id. */
    protected String getJsonFilterData(String id) {
        if (id == null || id.trim().isEmpty()) {
            throw new XSBInvalidFilterException("No object id given");
        }
        return JsonFilterWithOp.serialize(new JsonFilterWithOp[] { new JsonFilterWithOp("id", id, "=") });
    }

    /** The filter selecting the objects with the primary key. */
    protected String createJsonFilterDataPk(String pk) {
        if (pk == null || pk.trim().isEmpty()) {
            throw new XSBInvalidFilterException("No object key given");
        }
        return JsonFilterWithOp.serialize(new JsonFilterWithOp[] { new JsonFilterWithOp("pk", pk, "=") });
    }

    /** The "filter" request parameter, else the "filter" member of the JSON request body; null when neither. */
    protected String getJsonFilterDataFromParamOrRequest(Map<String, Object> queryParams, String request) {
        Object f = queryParams == null ? null : queryParams.get(FILTER);
        if (f != null && !f.toString().trim().isEmpty()) {
            return f.toString();
        }
        if (request == null || request.trim().isEmpty()) {
            return null;
        }
        try {
            JsonNode node = MAPPER.readTree(request).get(FILTER);
            if (node == null || node.isNull()) {
                return null;
            }
            return node.isTextual() ? node.asText() : node.toString();
        } catch (IOException e) {
            throw new XSBInvalidPropertyException("Invalid request body", e);
        }
    }

    /** The filter with the provider's permission terms for the type added (all terms must hold). */
    protected String applyPermissionFilter(SupportedObjectProvider provider, SupportedObject supportedObject,
            String jsonFilter) {
        JsonFilterWithOp[] permissions = provider.getPermissionsFilters(supportedObject);
        if (permissions == null || permissions.length == 0) {
            return jsonFilter;
        }
        List<JsonFilterWithOp> terms = new ArrayList<JsonFilterWithOp>(Arrays.asList(JsonFilterWithOp.deSerialize(jsonFilter)));
        terms.addAll(Arrays.asList(permissions));
        return JsonFilterWithOp.serialize(terms);
    }

    /** A copy of the parameters whose "filter" has the provider's permission terms added. */
    protected Map<String, Object> applyPermissionFilter(SupportedObjectProvider provider,
            SupportedObject supportedObject, Map<String, Object> params) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        if (params != null) {
            copy.putAll(params);
        }
        Object f = copy.get(FILTER);
        String filtered = applyPermissionFilter(provider, supportedObject, f == null ? null : f.toString());
        if (filtered != null) {
            copy.put(FILTER, filtered);
        }
        return copy;
    }

    private static String param(Map<String, Object> params, String name) {
        Object v = params == null ? null : params.get(name);
        return v == null || v.toString().trim().isEmpty() ? null : v.toString();
    }

    // ----- operations

    protected CatalogObject toCatalogObject(SupportedObject supportedObject, CatalogStore.StoredObject o) {
        return new CatalogObject(o.getId(), supportedObject.getName(), o.getProperties());
    }

    /** The collection named by the "collection" parameter; by default all objects with all their versions. */
    private static String collection(Map<String, Object> params) {
        String c = param(params, COLLECTION);
        return c == null ? CollectionCriteria.BASEANDVERSION.name() : c;
    }

    /** params: filter, sort, collection (BASEONLY, VERSIONONLY, BASEANDVERSION = default). */
    protected Long getTotalRecords(DTOCatalogProvider provider, SupportedObject supportedObject,
            Map<String, Object> params) {
        return provider.countObjects(supportedObject.getName(), param(params, FILTER), collection(params));
    }

    protected List<CatalogObject> listObjects(DTOCatalogProvider provider, SupportedObject supportedObject,
            Map<String, Object> params, int dataCount, int skipCount) {
        List<CatalogObject> result = new ArrayList<CatalogObject>();
        for (CatalogStore.StoredObject o : provider.queryObjects(supportedObject.getName(), param(params, FILTER),
                param(params, SORT), skipCount, dataCount, collection(params))) {
            result.add(toCatalogObject(supportedObject, o));
        }
        return result;
    }

    /** The page seed is the start index of the page (as text); none means the first page. */
    protected List<CatalogObject> listObjects(DTOCatalogProvider provider, SupportedObject supportedObject,
            Map<String, Object> params, int dataCount, String pageSeed) {
        int skip = 0;
        if (pageSeed != null && !pageSeed.trim().isEmpty()) {
            try {
                skip = Math.max(0, Integer.parseInt(pageSeed.trim()));
            } catch (NumberFormatException e) {
                throw new XSBInvalidPropertyException("Invalid page seed " + pageSeed);
            }
        }
        return listObjects(provider, supportedObject, params, dataCount, skip);
    }

    /** The first object (base before versions) matching the filter; XSBEmptyResultException when none. */
    protected CatalogObject readObject(DTOCatalogProvider provider, SupportedObject supportedObject,
            String jsonFilter) {
        List<CatalogStore.StoredObject> found = provider.queryObjects(supportedObject.getName(), jsonFilter, null, 0,
                1, CollectionCriteria.BASEANDVERSION.name());
        if (found.isEmpty()) {
            throw new XSBEmptyResultException("No " + supportedObject.getName() + " matches " + jsonFilter);
        }
        return toCatalogObject(supportedObject, found.get(0));
    }

    /** Sets the new values on the matching base objects; XSBEmptyResultException when none matches. */
    protected void update(DTOCatalogProvider provider, SupportedObject supportedObject, String jsonFilter,
            Map<String, Object> newValues) {
        int n = provider.updateObjects(supportedObject.getName(), jsonFilter, newValues,
                CollectionCriteria.BASEANDVERSION.name());
        if (n == 0) {
            throw new XSBEmptyResultException("No " + supportedObject.getName() + " matches " + jsonFilter);
        }
    }

    /** Deletes the matching objects and their versions; XSBEmptyResultException when none matches. */
    protected void deleteCatalogObject(DTOCatalogProvider provider, SupportedObject supportedObject,
            String jsonFilter) {
        if (JsonFilterWithOp.deSerialize(jsonFilter).length == 0) {
            throw new XSBInvalidFilterException("An empty filter cannot select objects to delete");
        }
        int n = provider.removeObjects(supportedObject.getName(), jsonFilter, CollectionCriteria.BASEANDVERSION.name());
        if (n == 0) {
            throw new XSBEmptyResultException("No " + supportedObject.getName() + " matches " + jsonFilter);
        }
    }

    /** A JSON schema of the type's properties, read from the bean properties of its class. */
    protected String getSchema(DTOCatalogProvider provider, SupportedObject supportedObject) {
        DTOBase prototype = supportedObjectMap.get(supportedObject.getName());
        if (prototype == null) {
            throw new XSBEmptyResultException("Unknown catalog object type " + supportedObject.getName());
        }
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(prototype.getClass())) {
            if (pd.getReadMethod() == null || "class".equals(pd.getName())) {
                continue;
            }
            Map<String, Object> type = new LinkedHashMap<String, Object>();
            type.put("type", jsonType(pd.getPropertyType()));
            properties.put(pd.getName(), type);
        }
        Map<String, Object> schema = new LinkedHashMap<String, Object>();
        schema.put("title", supportedObject.getName());
        schema.put("type", "object");
        schema.put("properties", properties);
        return write(schema);
    }

    private static String jsonType(Class<?> t) {
        if (t == String.class || t == Character.class || t == char.class || t.isEnum()) {
            return "string";
        }
        if (t == Boolean.class || t == boolean.class) {
            return "boolean";
        }
        if (Number.class.isAssignableFrom(t) || (t.isPrimitive() && t != void.class)) {
            return t == Double.class || t == double.class || t == Float.class || t == float.class ? "number" : "integer";
        }
        if (t.isArray() || Iterable.class.isAssignableFrom(t)) {
            return "array";
        }
        return "object";
    }

    /** The aggregation rows (over base objects and versions) as a JSON array. */
    protected String getAggregation(DTOCatalogProvider provider, SupportedObject supportedObject, String request,
            String jsonFilter) {
        return write(provider.aggregate(supportedObject.getName(), request, jsonFilter,
                CollectionCriteria.BASEANDVERSION.name()));
    }

    protected List<String> getDistinct(DTOCatalogProvider provider, SupportedObject supportedObject,
            String fieldName, String jsonFilter) {
        List<String> result = new ArrayList<String>();
        for (Object v : provider.distinct(supportedObject.getName(), fieldName, jsonFilter,
                CollectionCriteria.BASEANDVERSION.name())) {
            result.add(v == null ? null : (v instanceof Map || v instanceof List) ? write(v) : v.toString());
        }
        return result;
    }

    /**
     * Writes the matching objects (with their versions) to path/name: type "CSV" gives one row per object with a column
     * per top-level property; any other type a JSON array.
     */
    protected void exportData(DTOCatalogProvider provider, SupportedObject supportedObject, String jsonFilter,
            String exportName, String exportPath, String exportType) {
        List<CatalogStore.StoredObject> objects = provider.queryObjects(supportedObject.getName(), jsonFilter, null,
                0, 0, CollectionCriteria.BASEANDVERSION.name());
        Path file = Paths.get(exportPath, exportName);
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                if ("CSV".equalsIgnoreCase(exportType)) {
                    Set<String> columns = new LinkedHashSet<String>();
                    columns.add("id");
                    for (CatalogStore.StoredObject o : objects) {
                        columns.addAll(o.getProperties().keySet());
                    }
                    w.write(csvLine(new ArrayList<Object>(columns)));
                    for (CatalogStore.StoredObject o : objects) {
                        List<Object> row = new ArrayList<Object>();
                        for (String c : columns) {
                            row.add("id".equals(c) ? o.getId() : o.getProperties().get(c));
                        }
                        w.write(csvLine(row));
                    }
                } else {
                    List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                    for (CatalogStore.StoredObject o : objects) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("id", o.getId());
                        m.put("properties", o.getProperties());
                        out.add(m);
                    }
                    w.write(write(out));
                }
            }
        } catch (IOException e) {
            throw new XSBException("Export to " + file + " failed", e);
        }
    }

    private static String csvLine(List<Object> values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            Object v = values.get(i);
            String s = v == null ? "" : (v instanceof Map || v instanceof List) ? write(v) : v.toString();
            if (s.contains(",") || s.contains("\"") || s.contains("\n")) {
                s = "\"" + s.replace("\"", "\"\"") + "\"";
            }
            sb.append(s);
        }
        return sb.append('\n').toString();
    }

    /**
     * The versions of the object with the primary key (newest session first), or only the one of
     * the session when a session id is given.
     */
    protected List<BaseCatalogAssociation> readObjectVersionsByPk(DTOCatalogProvider provider,
            SupportedObject supportedObject, String objectPk, String associationName, String catalogName,
            String sessionId) {
        List<JsonFilterWithOp> terms = new ArrayList<JsonFilterWithOp>();
        terms.add(new JsonFilterWithOp("pk", objectPk, "="));
        if (sessionId != null && !sessionId.trim().isEmpty()) {
            terms.add(new JsonFilterWithOp("sessionId", sessionId, "="));
        }
        List<BaseCatalogAssociation> result = new ArrayList<BaseCatalogAssociation>();
        for (CatalogStore.StoredObject o : provider.queryObjects(supportedObject.getName(),
                JsonFilterWithOp.serialize(terms), null, 0, 0, CollectionCriteria.VERSIONONLY.name())) {
            result.add(new BaseCatalogAssociation(o.getId(), supportedObject.getName(), o.getProperties(),
                    associationName, catalogName));
        }
        return result;
    }

    protected static String write(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new XSBException("Cannot write JSON", e);
        }
    }
}
