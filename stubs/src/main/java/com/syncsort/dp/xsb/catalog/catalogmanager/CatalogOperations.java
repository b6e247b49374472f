// Stand-in for the host server's framework (not part of this project's code): operations on the
// entities (object types, by class simple name) of one catalog store.
package com.syncsort.dp.xsb.catalog.catalogmanager;

import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria.CollectionCriteria;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CatalogOperations {

    private final CatalogStore store;

    public CatalogOperations(CatalogStore store) {
        this.store = store;
    }

    public CatalogStore getStore() {
        return store;
    }

    /** The distinct values of the field among the matching records of the collection, in record order. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List getDistinctRecords(String entityName, String field, CollectionCriteria collection,
            FilterCriteria filter) {
        Set<Object> seen = new LinkedHashSet<Object>();
        for (CatalogStore.StoredObject o : store.select(entityName, filter, collection, null, 0, 0)) {
            seen.addAll(FilterCriteria.resolve(o.getId(), o.getProperties(), field));
        }
        return new ArrayList(seen);
    }

    /**
     * Deletes the matching records from the filter's collection; a filter without collection
     * criteria (or none) deletes from the base, i.e. the latest instances. Returns how many.
     */
    public int delete(String entityName, FilterCriteria filter) {
        CollectionCriteria c = filter == null ? null : filter.getCollectionCriteria();
        return store.delete(entityName, filter, c == null ? CollectionCriteria.BASEONLY : c);
    }
}
