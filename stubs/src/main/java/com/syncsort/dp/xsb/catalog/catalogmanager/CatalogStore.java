// Stand-in for the host server's framework (not part of this project's code): the in-memory document
// store behind the host catalogs, one per catalog name, shared by the whole process. Each entity
// (object type) keeps two collections: the versions (every record written, e.g. one per job
// session) and the base (one record per primary key, the one with the newest sessionId).
package com.syncsort.dp.xsb.catalog.catalogmanager;

import com.syncsort.dp.xsb.api.commons.base.Sorter;
import com.syncsort.dp.xsb.api.commons.base.Sorters;
import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria.CollectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CatalogStore {

    public static final String PK = "pk";
    public static final String SESSION_ID = "sessionId";

    /** A stored record: its catalog id and its properties (a copy is handed out). */
    public static class StoredObject {
        private final String id;
        private final Map<String, Object> properties;
        private final long seq;

        StoredObject(String id, Map<String, Object> properties, long seq) {
            this.id = id;
            this.properties = properties;
            this.seq = seq;
        }

        public String getId() {
            return id;
        }

        public Map<String, Object> getProperties() {
            return properties;
        }

        StoredObject copy() {
            return new StoredObject(id, deepCopy(properties), seq);
        }
    }

    private static class Entity {
        final Map<String, StoredObject> base = new LinkedHashMap<String, StoredObject>();
        final List<StoredObject> versions = new ArrayList<StoredObject>();
    }

    private static final Map<String, CatalogStore> STORES = new ConcurrentHashMap<String, CatalogStore>();

    private final String name;
    private final Map<String, Entity> entities = new LinkedHashMap<String, Entity>();
    private boolean versioned = true;
    private long seq;

    private CatalogStore(String name) {
        this.name = name;
    }

    /** The store of the named catalog, created empty on first use. */
    public static CatalogStore get(String catalogName) {
        return STORES.computeIfAbsent(catalogName, CatalogStore::new);
    }

    public String getName() {
        return name;
    }

    public synchronized boolean isVersioned() {
        return versioned;
    }

    /** A store that is not versioned keeps only the base collection. */
    public synchronized void setVersioned(boolean versioned) {
        this.versioned = versioned;
    }

    public synchronized Set<String> getEntityNames() {
        return new LinkedHashSet<String>(entities.keySet());
    }

    private Entity entity(String entityName) {
        Entity e = entities.get(entityName);
        if (e == null) {
            e = new Entity();
            entities.put(entityName, e);
        }
        return e;
    }

    private static String key(StoredObject o) {
        Object pk = o.getProperties().get(PK);
        return pk == null ? o.getId() : pk.toString();
    }

    private static boolean includesBase(CollectionCriteria c) {
        return c == null || c != CollectionCriteria.VERSIONONLY;
    }

    private boolean includesVersions(CollectionCriteria c) {
        return versioned && (c == null || c != CollectionCriteria.BASEONLY);
    }

    /**
     * Adds a record to the target collections (null = both) and returns its new id. In the base, a
     * record replaces the one with the same key unless that one has a newer sessionId.
     */
    public synchronized String insert(String entityName, Map<String, Object> properties, CollectionCriteria target) {
        String id = UUID.randomUUID().toString().replace("-", "");
        StoredObject record = new StoredObject(id, deepCopy(properties), ++seq);
        Entity e = entity(entityName);
        if (includesVersions(target)) {
            e.versions.add(record.copy());
        }
        if (includesBase(target) || !versioned) {
            String k = key(record);
            StoredObject old = e.base.get(k);
            Object oldSession = old == null ? null : old.getProperties().get(SESSION_ID);
            Object newSession = record.getProperties().get(SESSION_ID);
            if (old == null || oldSession == null || newSession == null
                    || FilterCriteria.compare(newSession, oldSession) >= 0) {
                e.base.put(k, record.copy());
            }
        }
        return id;
    }

    /**
     * Replaces the properties of the record with the id (or, with no id, of the base record with
     * the primary key) in the target collections (null = both). Returns how many were replaced.
     */
    public synchronized int replace(String entityName, String id, String pk, Map<String, Object> properties,
            CollectionCriteria target) {
        Entity e = entity(entityName);
        int n = 0;
        if (includesBase(target)) {
            for (Map.Entry<String, StoredObject> en : e.base.entrySet()) {
                StoredObject o = en.getValue();
                boolean hit = id != null ? id.equals(o.getId()) : pk != null && pk.equals(en.getKey());
                if (hit) {
                    en.setValue(new StoredObject(o.getId(), deepCopy(properties), o.seq));
                    n++;
                }
            }
        }
        if (includesVersions(target) && id != null) {
            for (int i = 0; i < e.versions.size(); i++) {
                StoredObject o = e.versions.get(i);
                if (id.equals(o.getId())) {
                    e.versions.set(i, new StoredObject(o.getId(), deepCopy(properties), o.seq));
                    n++;
                }
            }
        }
        return n;
    }

    /** Copies of the matching records, sorted (JSON sort, default sessionId descending) and paged (limit 0 = all). */
    public synchronized List<StoredObject> select(String entityName, FilterCriteria filter, CollectionCriteria criteria,
            String sort, int skip, int limit) {
        List<StoredObject> all = matching(entityName, filter, criteria);
        Collections.sort(all, comparator(sort));
        int from = Math.max(0, skip);
        if (from >= all.size()) {
            return new ArrayList<StoredObject>();
        }
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        List<StoredObject> page = new ArrayList<StoredObject>();
        for (StoredObject o : all.subList(from, to)) {
            page.add(o.copy());
        }
        return page;
    }

    public synchronized long count(String entityName, FilterCriteria filter, CollectionCriteria criteria) {
        return matching(entityName, filter, criteria).size();
    }

    /** Removes the matching records from the target collections (null = both); returns how many. */
    public synchronized int delete(String entityName, FilterCriteria filter, CollectionCriteria criteria) {
        Entity e = entities.get(entityName);
        if (e == null) {
            return 0;
        }
        int n = 0;
        if (includesBase(criteria)) {
            for (Iterator<StoredObject> it = e.base.values().iterator(); it.hasNext();) {
                StoredObject o = it.next();
                if (filter == null || filter.matches(o.getId(), o.getProperties())) {
                    it.remove();
                    n++;
                }
            }
        }
        if (includesVersions(criteria)) {
            for (Iterator<StoredObject> it = e.versions.iterator(); it.hasNext();) {
                StoredObject o = it.next();
                if (filter == null || filter.matches(o.getId(), o.getProperties())) {
                    it.remove();
                    n++;
                }
            }
        }
        return n;
    }

    /** Matching records; with both collections, a version with the id of a base record is left out. */
    private List<StoredObject> matching(String entityName, FilterCriteria filter, CollectionCriteria criteria) {
        List<StoredObject> result = new ArrayList<StoredObject>();
        Entity e = entities.get(entityName);
        if (e == null) {
            return result;
        }
        Set<String> ids = new LinkedHashSet<String>();
        if (includesBase(criteria)) {
            for (StoredObject o : e.base.values()) {
                if (filter == null || filter.matches(o.getId(), o.getProperties())) {
                    result.add(o);
                    ids.add(o.getId());
                }
            }
        }
        if (includesVersions(criteria)) {
            for (StoredObject o : e.versions) {
                if (!ids.contains(o.getId()) && (filter == null || filter.matches(o.getId(), o.getProperties()))) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    private static Comparator<StoredObject> comparator(String sort) {
        final List<Sorter> sorters = new ArrayList<Sorter>();
        if (sort != null && !sort.trim().isEmpty()) {
            sorters.addAll(Sorters.fromString(sort).getSorters());
        }
        if (sorters.isEmpty()) {
            sorters.add(new Sorter(SESSION_ID, "DESC"));
        }
        return new Comparator<StoredObject>() {
            @Override
            public int compare(StoredObject a, StoredObject b) {
                for (Sorter s : sorters) {
                    if (s == null || s.getProperty() == null) {
                        continue;
                    }
                    Object va = first(FilterCriteria.resolve(a.getId(), a.getProperties(), s.getProperty()));
                    Object vb = first(FilterCriteria.resolve(b.getId(), b.getProperties(), s.getProperty()));
                    int c = FilterCriteria.compare(va, vb);
                    if (c != 0) {
                        boolean bothPresent = va != null && vb != null;
                        return s.isDescending() && bothPresent ? -c : c;
                    }
                }
                return Long.compare(a.seq, b.seq);
            }
        };
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    /** A deep copy of maps and lists; other values are shared. */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T value) {
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<Object, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put(e.getKey(), deepCopy(e.getValue()));
            }
            return (T) copy;
        }
        if (value instanceof Collection) {
            List<Object> copy = new ArrayList<Object>();
            for (Object o : (Collection<?>) value) {
                copy.add(deepCopy(o));
            }
            return (T) copy;
        }
        return value;
    }
}
