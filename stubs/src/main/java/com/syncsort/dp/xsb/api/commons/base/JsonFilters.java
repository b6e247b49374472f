// Stand-in for the host server's framework (not part of this project's code): the "filter" request
// parameter kept as the list of its JSON terms.
package com.syncsort.dp.xsb.api.commons.base;

import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;

public class JsonFilters {

    private JsonFilterWithOp[] filters = new JsonFilterWithOp[0];

    public JsonFilters() {
    }

    public JsonFilters(JsonFilterWithOp[] filters) {
        this.filters = filters == null ? new JsonFilterWithOp[0] : filters;
    }

    public static JsonFilters fromString(String text) {
        return new JsonFilters(JsonFilterWithOp.deSerialize(text));
    }

    public JsonFilterWithOp[] getFilters() {
        return filters;
    }

    public void setFilters(JsonFilterWithOp[] filters) {
        this.filters = filters;
    }

    @Override
    public String toString() {
        return JsonFilterWithOp.serialize(filters);
    }
}
