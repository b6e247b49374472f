// Stand-in for the host server's framework (not part of this project's code): the query options of
// a list request: raw request parameters, parsed filter, sort and embed, and paging (pageSize 0 =
// everything from pageStartIndex on).
package com.syncsort.dp.xsb.api.commons.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseQueryOptions {

    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE_START_INDEX = "pageStartIndex";

    private Map<String, Object> requestParams;
    private Filters filters;
    private Sorters sorters;
    private Embed embed;
    private int pageSize;
    private int pageStartIndex;

    public BaseQueryOptions() {
        this(null);
    }

    public BaseQueryOptions(Map<String, Object> requestParams) {
        this.requestParams = new LinkedHashMap<String, Object>();
        if (requestParams != null) {
            this.requestParams.putAll(requestParams);
        }
        this.pageSize = toInt(this.requestParams.get(PAGE_SIZE));
        this.pageStartIndex = toInt(this.requestParams.get(PAGE_START_INDEX));
    }

    public BaseQueryOptions(Map<String, Object> requestParams, Filters filters, Sorters sorters, Embed embed) {
        this(requestParams);
        this.filters = filters;
        this.sorters = sorters;
        this.embed = embed;
    }

    private static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return Math.max(0, ((Number) value).intValue());
        }
        try {
            return Math.max(0, Integer.parseInt(value.toString().trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** All request parameters as given. */
    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    /** The request parameters without pageSize and pageStartIndex; never null. */
    public Map<String, Object> getNonPaginationParams() {
        Map<String, Object> params = new LinkedHashMap<String, Object>(requestParams);
        params.remove(PAGE_SIZE);
        params.remove(PAGE_START_INDEX);
        return params;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public Sorters getSorters() {
        return sorters;
    }

    public void setSorters(Sorters sorters) {
        this.sorters = sorters;
    }

    public Embed getEmbed() {
        return embed;
    }

    public void setEmbed(Embed embed) {
        this.embed = embed;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStartIndex() {
        return pageStartIndex;
    }

    public void setPageStartIndex(int pageStartIndex) {
        this.pageStartIndex = pageStartIndex;
    }
}
