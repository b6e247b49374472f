// Stand-in for the host server's framework (not part of this project's code): helpers of the REST
// layer: sort and page a list into a CollectionResource, add page links, copy a domain object into
// a resource.
package com.syncsort.dp.xsb.api.commons.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.base.Sorter;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.hateoas.Link;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;
import org.springframework.web.util.UriComponentsBuilder;

public final class ResourceUtility {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private ResourceUtility() {
    }

    /**
     * Sorts the resources by the query's sorters (dotted paths allowed), keeps the page selected by
     * pageStartIndex and pageSize (pageSize 0 = all from pageStartIndex on) and sets total (before
     * paging), page and links.
     */
    public static <T> CollectionResource<T> buildCollectionResource(List<T> resources, BaseResourceLinks links,
            BaseQueryOptions queryOptions, Class<?> controllerClass) {
        return buildCollectionResource(resources, links, null, queryOptions, controllerClass);
    }

    /**
     * As the four-argument form; a non-null comparator decides the order instead of the query's
     * sorters.
     */
    public static <T> CollectionResource<T> buildCollectionResource(List<T> resources, BaseResourceLinks links,
            Comparator<? super T> comparator, BaseQueryOptions queryOptions, Class<?> controllerClass) {
        List<T> all = resources == null ? new ArrayList<T>() : new ArrayList<T>(resources);
        if (comparator != null) {
            Collections.sort(all, comparator);
        } else if (queryOptions != null && queryOptions.getSorters() != null
                && !queryOptions.getSorters().getSorters().isEmpty()) {
            Collections.sort(all, sorterComparator(queryOptions.getSorters().getSorters()));
        }
        int pageSize = queryOptions == null ? 0 : queryOptions.getPageSize();
        int start = queryOptions == null ? 0 : queryOptions.getPageStartIndex();
        List<T> page;
        if (start >= all.size()) {
            page = new ArrayList<T>();
        } else if (pageSize <= 0) {
            page = new ArrayList<T>(all.subList(start, all.size()));
        } else {
            page = new ArrayList<T>(all.subList(start, Math.min(all.size(), start + pageSize)));
        }
        CollectionResource<T> collection = new CollectionResource<T>(page);
        collection.setTotal(all.size());
        collection.setPage(pageSize <= 0 ? 1 : start / pageSize + 1);
        collection.setLinks(links);
        return collection;
    }

    /**
     * With a page size set, adds firstPage, lastPage and (where they exist) prevPage and nextPage
     * links to the current request's URL with the new pageStartIndex.
     */
    public static void addPageLinksWithTotal(BaseResourceLinks links, Class<?> controllerClass, int total,
            BaseQueryOptions queryOptions) {
        if (links == null || queryOptions == null || queryOptions.getPageSize() <= 0) {
            return;
        }
        int size = queryOptions.getPageSize();
        int start = queryOptions.getPageStartIndex();
        int lastStart = total <= 0 ? 0 : ((total - 1) / size) * size;
        links.setFirstPage(pageLink(queryOptions, 0, size, "firstPage"));
        links.setLastPage(pageLink(queryOptions, lastStart, size, "lastPage"));
        if (start > 0) {
            links.setPrevPage(pageLink(queryOptions, Math.max(0, start - size), size, "prevPage"));
        }
        if (start + size < total) {
            links.setNextPage(pageLink(queryOptions, start + size, size, "nextPage"));
        }
    }

    private static Link pageLink(BaseQueryOptions queryOptions, int start, int size, String rel) {
        UriComponentsBuilder builder;
        if (RequestContextHolder.getRequestAttributes() != null) {
            builder = ServletUriComponentsBuilder.fromCurrentRequest();
        } else {
            builder = UriComponentsBuilder.fromPath("/");
        }
        builder.replaceQuery(null);
        for (Map.Entry<String, Object> e : queryOptions.getNonPaginationParams().entrySet()) {
            if (e.getValue() != null) {
                builder.queryParam(e.getKey(), e.getValue());
            }
        }
        builder.queryParam(BaseQueryOptions.PAGE_START_INDEX, start);
        builder.queryParam(BaseQueryOptions.PAGE_SIZE, size);
        return new Link(builder.build().encode().toUriString(), rel);
    }

    /** A new resource of the given class with the same-named bean properties copied from the domain object. */
    public static <R> R buildResourceFromDomainObject(Object domainObject, Class<R> resourceClass) {
        try {
            R resource = resourceClass.getDeclaredConstructor().newInstance();
            if (domainObject != null) {
                BeanUtils.copyProperties(domainObject, resource);
            }
            return resource;
        } catch (ReflectiveOperationException e) {
            throw new XSBException("Cannot create " + resourceClass.getName(), e);
        }
    }

    /** Reads a dotted property path from a bean (getters), or from its JSON form when no getter matches. */
    public static Object getPropertyValue(Object bean, String path) {
        if (bean == null || path == null) {
            return null;
        }
        try {
            BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
            if (wrapper.isReadableProperty(path)) {
                return wrapper.getPropertyValue(path);
            }
        } catch (RuntimeException e) {
            // fall back to the JSON form below
        }
        JsonNode node;
        try {
            node = MAPPER.valueToTree(bean);
        } catch (RuntimeException e) {
            return null;
        }
        for (String part : path.split("\\.")) {
            if (node == null) {
                return null;
            }
            node = node.get(part);
        }
        if (node == null || node.isNull()) {
            return null;
        }
        if (node.isNumber()) {
            return node.numberValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        if (node.isValueNode()) {
            return node.asText();
        }
        return node.toString();
    }

    private static <T> Comparator<T> sorterComparator(final List<Sorter> sorters) {
        return new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                for (Sorter s : sorters) {
                    if (s == null || s.getProperty() == null) {
                        continue;
                    }
                    int c = compareValues(getPropertyValue(a, s.getProperty()), getPropertyValue(b, s.getProperty()));
                    if (c != 0) {
                        return s.isDescending() ? -c : c;
                    }
                }
                return 0;
            }
        };
    }

    /** Nulls last; numbers by value (also numeric strings); otherwise natural or string order. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        Double da = toDouble(a);
        Double db = toDouble(b);
        if (da != null && db != null) {
            return Double.compare(da, db);
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof String) {
            try {
                return Double.valueOf(((String) o).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
