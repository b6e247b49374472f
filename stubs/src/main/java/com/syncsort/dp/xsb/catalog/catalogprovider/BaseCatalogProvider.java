// Stand-in for the host server's framework (not part of this project's code): base of the catalog
// providers, over the in-memory CatalogStore of the catalog's name. Objects are stored as their
// JSON properties plus "pk" (primary key) and "parentPk"; each object type is an entity named by
// its class simple name; subclasses register their supported types and indexes.
package com.syncsort.dp.xsb.catalog.catalogprovider;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syncsort.dp.xsb.association.Association;
import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogOperations;
import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogStats;
import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogStore;
import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria;
import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria.CollectionCriteria;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.commons.XSBNotFoundException;
import com.syncsort.dp.xsb.commons.license.LICENSE_ENTITIES;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dto.CatalogDTO;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.service.authentication.AuthService;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public abstract class BaseCatalogProvider implements DTOCatalogProvider {

    private static final Logger logger = LoggerFactory.getLogger(BaseCatalogProvider.class);

    public static final String PK = "pk";
    public static final String PARENT_PK = "parentPk";
    private static final String UUID_PROPERTY = "uuid";
    private static final String SESSION_HEADER = "X-Endeavour-Sessionid";
    private static final String IBMSVC2_PATH_FMT = "site:0/site:{0,number,#}/site.all.ibmsvc2:{0,number,#}/ibmsvc2:{1,number,#}";
    private static final String IBMSVC2_VIEW = "ibmsvc2.view";

    protected static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private String catalogName;
    private CatalogDTO.CatalogType catalogType;
    private CatalogDTO catalogDTO;
    private CatalogStore store;
    private final Map<String, SupportedCatalogObject> supportedByName = new LinkedHashMap<String, SupportedCatalogObject>();
    private Map<String, Object> indexes = new LinkedHashMap<String, Object>();

    /** The indexes per entity (class simple name → field names); kept for reference only. */
    protected abstract Map<String, Object> initIndexes();

    /** Registers the supported types through addSupportedObject. */
    protected abstract void initSupportedTypes();

    /** Connects to the named catalog's store and (re)registers the supported types. */
    protected synchronized void initialize(Map<String, Object> optionalArgs, String name, CatalogDTO.CatalogType type) {
        this.catalogName = name;
        this.catalogType = type;
        this.catalogDTO = createCatalog(name, type);
        this.store = CatalogStore.get(name);
        this.store.setVersioned(type == CatalogDTO.CatalogType.VERSIONS);
        supportedByName.clear();
        initSupportedTypes();
        Map<String, Object> idx = initIndexes();
        indexes = idx == null ? new LinkedHashMap<String, Object>() : idx;
    }

    @Override
    public CatalogDTO createCatalog(String name, CatalogDTO.CatalogType type) {
        CatalogDTO dto = new CatalogDTO();
        dto.setName(name);
        dto.setCatalogType(type);
        return dto;
    }

    protected void addSupportedObject(String name, Class<? extends DTOBase> objectClass) {
        try {
            supportedByName.put(name, new SupportedCatalogObject(name, objectClass.getDeclaredConstructor().newInstance()));
        } catch (ReflectiveOperationException e) {
            throw new XSBException("Cannot create a prototype of " + objectClass.getName(), e);
        }
    }

    @Override
    public String getCatalogName() {
        return catalogName;
    }

    public CatalogDTO getCatalogDTO() {
        return catalogDTO;
    }

    public Map<String, Object> getIndexes() {
        return indexes;
    }

    protected CatalogStore getStore() {
        if (store == null) {
            throw new XSBException("The catalog provider is not initialized");
        }
        return store;
    }

    public CatalogOperations getCatalogOp() {
        return new CatalogOperations(getStore());
    }

    /** Entity (class simple name) → supported name, for every supported type. */
    public Map<String, String> getSupportedObjectsNameMap() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (SupportedCatalogObject s : supportedByName.values()) {
            map.put(s.getEntityName(), s.getName());
        }
        return map;
    }

    @Override
    public List<SupportedCatalogObject> getSupportedCatalogObjects() {
        return new ArrayList<SupportedCatalogObject>(supportedByName.values());
    }

    protected String entityOf(String supportedName) {
        SupportedCatalogObject s = supportedByName.get(supportedName);
        if (s == null) {
            throw new XSBNotFoundException("Unknown catalog object type " + supportedName);
        }
        return s.getEntityName();
    }

    protected String entityOf(DTOBase object) {
        return object.getClass().getSimpleName();
    }

    // ----- conversion between objects and stored properties

    @SuppressWarnings("unchecked")
    protected Map<String, Object> toProperties(DTOBase object) {
        Map<String, Object> props = MAPPER.convertValue(object, LinkedHashMap.class);
        props.remove(UUID_PROPERTY);
        if (object instanceof DTOProviderBase) {
            DTOProviderBase p = (DTOProviderBase) object;
            if (p.getPrimaryKey() != null) {
                props.put(PK, p.getPrimaryKey());
            }
            if (p.getParentPrimaryKey() != null) {
                props.put(PARENT_PK, p.getParentPrimaryKey());
            }
        }
        return props;
    }

    protected <T> T toObject(CatalogStore.StoredObject stored, Class<T> type) {
        Map<String, Object> props = new LinkedHashMap<String, Object>(stored.getProperties());
        props.remove(PK);
        props.remove(PARENT_PK);
        props.put(UUID_PROPERTY, stored.getId());
        return MAPPER.convertValue(props, type);
    }

    protected static CollectionCriteria criteria(String name, CollectionCriteria defaultCriteria) {
        CollectionCriteria c = CollectionCriteria.fromName(name);
        return c == null ? defaultCriteria : c;
    }

    // ----- by object

    @Override
    public void create(DTOProviderBase[] objects) {
        if (objects == null) {
            return;
        }
        for (DTOProviderBase o : objects) {
            if (o != null) {
                create(o, null);
            }
        }
    }

    @Override
    public void create(DTOBase object) {
        create(object, null);
    }

    @Override
    public void create(DTOBase object, String collectionCriteria) {
        String id = getStore().insert(entityOf(object), toProperties(object), criteria(collectionCriteria, null));
        object.setUUID(id);
    }

    @Override
    public void save(DTOBase object) {
        save(object, null);
    }

    @Override
    public void save(DTOBase object, String collectionCriteria) {
        String pk = object instanceof DTOProviderBase ? ((DTOProviderBase) object).getPrimaryKey() : null;
        int n = getStore().replace(entityOf(object), object.getUUID(), pk, toProperties(object),
                criteria(collectionCriteria, null));
        if (n == 0) {
            create(object, collectionCriteria);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DTOBase> List<T> query(T object, String filter, String sort, int skip, int limit,
            String collectionCriteria) {
        List<T> result = new ArrayList<T>();
        for (CatalogStore.StoredObject o : getStore().select(entityOf(object), FilterCriteria.fromJson(filter),
                criteria(collectionCriteria, CollectionCriteria.BASEONLY), sort, skip, limit)) {
            result.add((T) toObject(o, object.getClass()));
        }
        return result;
    }

    @Override
    public long count(DTOBase object, String filter, String collectionCriteria) {
        return getStore().count(entityOf(object), FilterCriteria.fromJson(filter),
                criteria(collectionCriteria, CollectionCriteria.BASEONLY));
    }

    @Override
    public void delete(DTOBase object, String filter, String collectionCriteria) {
        getStore().delete(entityOf(object), FilterCriteria.fromJson(filter), criteria(collectionCriteria, null));
    }

    // ----- by supported name

    @Override
    public List<CatalogStore.StoredObject> queryObjects(String supportedName, String filter, String sort, int skip,
            int limit, String collectionCriteria) {
        return getStore().select(entityOf(supportedName), FilterCriteria.fromJson(filter),
                criteria(collectionCriteria, CollectionCriteria.BASEONLY), sort, skip, limit);
    }

    @Override
    public long countObjects(String supportedName, String filter, String collectionCriteria) {
        return getStore().count(entityOf(supportedName), FilterCriteria.fromJson(filter),
                criteria(collectionCriteria, CollectionCriteria.BASEONLY));
    }

    @Override
    public int removeObjects(String supportedName, String filter, String collectionCriteria) {
        return getStore().delete(entityOf(supportedName), FilterCriteria.fromJson(filter),
                criteria(collectionCriteria, null));
    }

    @Override
    @SuppressWarnings("unchecked")
    public int updateObjects(String supportedName, String filter, Map<String, Object> newValues,
            String collectionCriteria) {
        String entity = entityOf(supportedName);
        CollectionCriteria c = criteria(collectionCriteria, CollectionCriteria.BASEONLY);
        int n = 0;
        for (CatalogStore.StoredObject o : getStore().select(entity, FilterCriteria.fromJson(filter), c, null, 0, 0)) {
            Map<String, Object> props = o.getProperties();
            if (newValues != null) {
                for (Map.Entry<String, Object> e : newValues.entrySet()) {
                    if ("id".equals(e.getKey())) {
                        continue;
                    }
                    String[] path = e.getKey().split("\\.");
                    Map<String, Object> target = props;
                    for (int i = 0; i < path.length - 1; i++) {
                        Object next = target.get(path[i]);
                        if (!(next instanceof Map)) {
                            next = new LinkedHashMap<String, Object>();
                            target.put(path[i], next);
                        }
                        target = (Map<String, Object>) next;
                    }
                    target.put(path[path.length - 1], e.getValue());
                }
            }
            n += getStore().replace(entity, o.getId(), null, props, c);
        }
        return n;
    }

    @Override
    public List<Object> distinct(String supportedName, String field, String filter, String collectionCriteria) {
        @SuppressWarnings("unchecked")
        List<Object> values = getCatalogOp().getDistinctRecords(entityOf(supportedName), field,
                criteria(collectionCriteria, CollectionCriteria.BASEONLY), FilterCriteria.fromJson(filter));
        return values;
    }

    @Override
    public List<Map<String, Object>> aggregate(String supportedName, String request, String filter,
            String collectionCriteria) {
        JsonNode req;
        try {
            req = MAPPER.readTree(request == null ? "{}" : request);
        } catch (IOException e) {
            throw new XSBInvalidPropertyException("Invalid aggregation request", e);
        }
        List<String> group = new ArrayList<String>();
        JsonNode g = req.path("group");
        if (g.isArray()) {
            for (JsonNode n : g) {
                group.add(n.asText());
            }
        } else if (g.isTextual()) {
            group.add(g.asText());
        }
        JsonNode ops = req.path("op");
        if (ops.isObject()) {
            ops = MAPPER.createArrayNode().add(ops);
        }
        Map<Map<String, Object>, List<CatalogStore.StoredObject>> groups = new LinkedHashMap<Map<String, Object>, List<CatalogStore.StoredObject>>();
        for (CatalogStore.StoredObject o : queryObjects(supportedName, filter, null, 0, 0, collectionCriteria)) {
            Map<String, Object> key = new LinkedHashMap<String, Object>();
            for (String field : group) {
                List<Object> v = FilterCriteria.resolve(o.getId(), o.getProperties(), field);
                key.put(field, v.isEmpty() ? null : v.get(0));
            }
            List<CatalogStore.StoredObject> members = groups.get(key);
            if (members == null) {
                members = new ArrayList<CatalogStore.StoredObject>();
                groups.put(key, members);
            }
            members.add(o);
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Map<String, Object>, List<CatalogStore.StoredObject>> e : groups.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("_id", e.getKey());
            for (JsonNode op : ops) {
                String operation = op.path("operation").asText("count").toLowerCase();
                String field = op.path("fieldname").asText(null);
                String output = op.path("outputname").asText(operation);
                row.put(output, aggregateValue(operation, field, e.getValue()));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Object aggregateValue(String operation, String field, List<CatalogStore.StoredObject> members) {
        if ("count".equals(operation)) {
            return members.size();
        }
        Object best = null;
        double sum = 0;
        int n = 0;
        for (CatalogStore.StoredObject o : members) {
            if (field == null) {
                continue;
            }
            for (Object v : FilterCriteria.resolve(o.getId(), o.getProperties(), field)) {
                if ("max".equals(operation) && (best == null || FilterCriteria.compare(v, best) > 0)) {
                    best = v;
                } else if ("min".equals(operation) && (best == null || FilterCriteria.compare(v, best) < 0)) {
                    best = v;
                } else if ("sum".equals(operation) || "avg".equals(operation)) {
                    try {
                        sum += Double.parseDouble(v.toString());
                        n++;
                    } catch (NumberFormatException ex) {
                        // not a number: left out
                    }
                }
            }
        }
        if ("sum".equals(operation)) {
            return sum;
        }
        if ("avg".equals(operation)) {
            return n == 0 ? null : sum / n;
        }
        if ("max".equals(operation) || "min".equals(operation)) {
            return best;
        }
        throw new XSBInvalidPropertyException("Unknown aggregation operation " + operation);
    }

    @Override
    public CatalogStats getStats() {
        CatalogStats stats = new CatalogStats();
        stats.setCatalogName(catalogName);
        long total = 0;
        long versions = 0;
        for (SupportedCatalogObject s : supportedByName.values()) {
            long n = getStore().count(s.getEntityName(), null, CollectionCriteria.BASEONLY);
            stats.getObjectCounts().put(s.getName(), n);
            total += n;
            if (getStore().isVersioned()) {
                versions += getStore().count(s.getEntityName(), null, CollectionCriteria.VERSIONONLY);
            }
        }
        stats.setTotalObjects(total);
        stats.setTotalVersions(versions);
        return stats;
    }

    /** No object of this catalog counts for licensing: the map is empty. */
    @Override
    public LinkedHashMap<LICENSE_ENTITIES, Integer> listLicenseObjects() {
        return new LinkedHashMap<LICENSE_ENTITIES, Integer>();
    }

    // ----- maintenance helpers

    /**
     * Keeps the retentionCount newest of the given sessions and deletes, in every entity, the
     * records of the others. Returns the removed session ids, or null when none is removed.
     */
    protected Long[] deleteSessionInstances(CatalogOperations cOps, Set<String> entities, List<?> sessionIds,
            int retentionCount, String sessionField) {
        if (sessionIds == null || sessionIds.isEmpty()) {
            return null;
        }
        List<Long> ids = new ArrayList<Long>();
        for (Object o : sessionIds) {
            if (o == null) {
                continue;
            }
            try {
                Long id = o instanceof Number ? Long.valueOf(((Number) o).longValue()) : Long.valueOf(o.toString().trim());
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            } catch (NumberFormatException e) {
                logger.warn("Session id " + o + " is not a number; left alone");
            }
        }
        Collections.sort(ids, Collections.reverseOrder());
        int keep = Math.max(0, retentionCount);
        if (ids.size() <= keep) {
            return null;
        }
        List<Long> remove = new ArrayList<Long>(ids.subList(keep, ids.size()));
        FilterCriteria fc = new FilterCriteria();
        fc.add(sessionField, FilterCriteria.FilterOp.IN, remove.toArray());
        fc.setCollectionCriteria(CollectionCriteria.BASEANDVERSION);
        if (entities != null) {
            for (String entity : entities) {
                int n = cOps.delete(entity, fc);
                logger.info("Catalog " + catalogName + ": removed " + n + " " + entity + " records of sessions " + remove);
            }
        }
        return remove.toArray(new Long[0]);
    }

    /**
     * Asks the search catalog at the URL to drop the records of the removed sessions: one HTTP
     * DELETE of url/sessionId per session, under a native admin session. Failures are logged.
     */
    protected void cleanupSearchCatalog(String url, Long[] sessionIds, AuthService authService) {
        if (sessionIds == null || sessionIds.length == 0) {
            return;
        }
        SessionIdentifier session = null;
        try {
            session = authService == null ? null : authService.loginAsNativeAdminUser();
            RestTemplate rest = new RestTemplate();
            HttpHeaders headers = new HttpHeaders();
            if (session != null) {
                headers.set(SESSION_HEADER, session.getID());
            }
            String base = url.endsWith("/") ? url : url + "/";
            for (Long id : sessionIds) {
                try {
                    rest.exchange(base + id, HttpMethod.DELETE, new HttpEntity<Void>(headers), String.class);
                } catch (RuntimeException e) {
                    logger.warn("Search catalog clean-up of session " + id + " at " + base + " failed: " + e.getMessage());
                }
            }
        } finally {
            if (session != null) {
                authService.deleteSession(session);
            }
        }
    }

    /**
     * The filter that limits a query to the registered IBMSVC2 systems that the current principal
     * may view: [{"property":"providerNodeId","op":"IN","value":[ids]}]; null when every system
     * may be viewed.
     */
    protected String getEligibleIBM2Nodes(String sessionToken, Association association,
            AuthorizationLib authorizationLib, IBMSVC2DAO dao) {
        if (dao == null || authorizationLib == null) {
            return null;
        }
        List<String> allowed = new ArrayList<String>();
        boolean all = true;
        for (IBMSVC2DTO dto : dao.listAll()) {
            boolean ok;
            try {
                String path = MessageFormat.format(IBMSVC2_PATH_FMT, Long.valueOf(dto.getSiteId()), dto.getId());
                ok = authorizationLib.hasPermission(path, IBMSVC2_VIEW);
            } catch (RuntimeException e) {
                ok = false;
            }
            if (ok) {
                allowed.add(String.valueOf(dto.getId()));
            } else {
                all = false;
            }
        }
        if (all) {
            return null;
        }
        Map<String, Object> term = new LinkedHashMap<String, Object>();
        term.put("property", "providerNodeId");
        term.put("op", "IN");
        term.put("value", allowed);
        try {
            return MAPPER.writeValueAsString(Collections.singletonList(term));
        } catch (IOException e) {
            throw new XSBException("Cannot write the security filter", e);
        }
    }
}
