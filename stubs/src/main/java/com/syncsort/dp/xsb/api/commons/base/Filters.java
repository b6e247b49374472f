// Stand-in for the host server's framework (not part of this project's code): the "filter" request
// parameter of list calls, parsed from its JSON form [{"property":…,"value":…,"op":…}] and looked up
// by property name.
package com.syncsort.dp.xsb.api.commons.base;

import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Filters {

    /** One filter term; the value is given as a string (list values joined with commas). */
    public static class Filter {
        private final String property;
        private final String value;
        private final String op;

        public Filter(String property, String value, String op) {
            this.property = property;
            this.value = value;
            this.op = op;
        }

        public String getProperty() {
            return property;
        }

        public String getValue() {
            return value;
        }

        public String getOp() {
            return op;
        }
    }

    private final Map<String, Filter> filters = new LinkedHashMap<String, Filter>();
    private final List<JsonFilterWithOp> terms = new ArrayList<JsonFilterWithOp>();

    public Filters() {
    }

    public static Filters fromString(String text) {
        Filters result = new Filters();
        for (JsonFilterWithOp term : JsonFilterWithOp.deSerialize(text)) {
            if (term == null || term.getProperty() == null) {
                continue;
            }
            result.terms.add(term);
            String value = null;
            List<String> list = term.getValueList();
            if (list != null) {
                value = String.join(",", list);
            }
            result.filters.put(term.getProperty(), new Filter(term.getProperty(), value, term.getOp()));
        }
        return result;
    }

    /** The term for the property, or null. */
    public Filter getFilter(String property) {
        return filters.get(property);
    }

    public List<JsonFilterWithOp> getTerms() {
        return terms;
    }

    @Override
    public String toString() {
        return JsonFilterWithOp.serialize(terms);
    }
}
