// Stand-in for the host server's framework (not part of this project's code): the selection of a
// catalog operation: terms (field, operator, values) that must all hold, and the collection they
// apply to (the base objects, their versions, or both).
package com.syncsort.dp.xsb.catalog.catalogmanager;

import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.commons.XSBInvalidFilterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FilterCriteria {

    /** Which records an operation sees: the base (newest per key), the versions, or both. */
    public enum CollectionCriteria {
        BASEONLY, VERSIONONLY, BASEANDVERSION;

        /** Null or an unknown name gives null. */
        public static CollectionCriteria fromName(String name) {
            if (name == null) {
                return null;
            }
            for (CollectionCriteria c : values()) {
                if (c.name().equalsIgnoreCase(name.trim())) {
                    return c;
                }
            }
            return null;
        }
    }

    public enum FilterOp {
        EQUAL("="), NOT_EQUAL("<>"), GREATER(">"), GREATER_EQUAL(">="), LESS("<"), LESS_EQUAL("<="),
        IN("IN"), NOT_IN("NOT IN"), EXISTS("EXISTS"), REGEX("REGEX"),
        REGEXCASEINSENSITIVE("REGEXCASEINSENSITIVE");

        private final String op;

        FilterOp(String op) {
            this.op = op;
        }

        public String getOp() {
            return op;
        }

        /** The operator written as in a JSON filter ("=", "<>" or "!=", ">", "IN", …; any case). */
        public static FilterOp getFilterOp(String op) {
            if (op == null) {
                throw new XSBInvalidFilterException("Missing filter operator");
            }
            String o = op.trim().toUpperCase().replaceAll("\\s+", " ");
            if ("!=".equals(o) || "NE".equals(o)) {
                return NOT_EQUAL;
            }
            if ("==".equals(o) || "EQ".equals(o)) {
                return EQUAL;
            }
            for (FilterOp f : values()) {
                if (f.op.equals(o) || f.name().equals(o)) {
                    return f;
                }
            }
            throw new XSBInvalidFilterException("Unknown filter operator " + op);
        }

        @Override
        public String toString() {
            return op;
        }
    }

    /** One term: the dotted field path, the operator and its values. */
    public static class Criterion {
        private final String field;
        private final FilterOp op;
        private final Object[] values;

        public Criterion(String field, FilterOp op, Object[] values) {
            this.field = field;
            this.op = op;
            this.values = values == null ? new Object[0] : values;
        }

        public String getField() {
            return field;
        }

        public FilterOp getOp() {
            return op;
        }

        public Object[] getValues() {
            return values;
        }
    }

    private final List<Criterion> criteria = new ArrayList<Criterion>();
    private CollectionCriteria collectionCriteria = CollectionCriteria.BASEONLY;

    public FilterCriteria() {
    }

    /** Terms from a JSON filter [{"property","op","value"}]; null or blank gives no terms. */
    public static FilterCriteria fromJson(String jsonFilter) {
        FilterCriteria fc = new FilterCriteria();
        for (JsonFilterWithOp term : JsonFilterWithOp.deSerialize(jsonFilter)) {
            if (term == null || term.getProperty() == null) {
                continue;
            }
            FilterOp op = FilterOp.getFilterOp(term.getOp() == null ? "=" : term.getOp());
            Object value = term.getValue();
            Object[] values;
            if (value instanceof Collection) {
                values = ((Collection<?>) value).toArray();
            } else if (value instanceof Object[]) {
                values = (Object[]) value;
            } else if (value == null) {
                values = new Object[0];
            } else {
                values = new Object[] { value };
            }
            fc.add(term.getProperty(), op, values);
        }
        return fc;
    }

    public FilterCriteria add(String field, FilterOp op, Object[] values) {
        criteria.add(new Criterion(field, op, values));
        return this;
    }

    public List<Criterion> getCriteria() {
        return Collections.unmodifiableList(criteria);
    }

    /** Null means both collections. */
    public CollectionCriteria getCollectionCriteria() {
        return collectionCriteria;
    }

    public void setCollectionCriteria(CollectionCriteria collectionCriteria) {
        this.collectionCriteria = collectionCriteria;
    }

    /** True when every term holds for the record (the record id is read from "id"). */
    public boolean matches(String recordId, Map<String, Object> properties) {
        for (Criterion c : criteria) {
            List<Object> actual = resolve(recordId, properties, c.getField());
            if (!holds(c, actual)) {
                return false;
            }
        }
        return true;
    }

    /** The values at a dotted path; lists on the way are expanded. Empty when absent or null. */
    public static List<Object> resolve(String recordId, Map<String, Object> properties, String path) {
        List<Object> current = new ArrayList<Object>();
        if ("id".equals(path) && recordId != null) {
            current.add(recordId);
            return current;
        }
        current.add(properties);
        for (String part : path.split("\\.")) {
            List<Object> next = new ArrayList<Object>();
            for (Object o : current) {
                collect(o, part, next);
            }
            current = next;
        }
        List<Object> result = new ArrayList<Object>();
        for (Object o : current) {
            if (o instanceof Collection) {
                for (Object e : (Collection<?>) o) {
                    if (e != null) {
                        result.add(e);
                    }
                }
            } else if (o != null) {
                result.add(o);
            }
        }
        return result;
    }

    private static void collect(Object o, String part, List<Object> into) {
        if (o instanceof Map) {
            Object v = ((Map<?, ?>) o).get(part);
            if (v != null) {
                into.add(v);
            }
        } else if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) {
                collect(e, part, into);
            }
        }
    }

    private static boolean holds(Criterion c, List<Object> actual) {
        Object[] values = c.getValues();
        switch (c.getOp()) {
        case EXISTS:
            boolean wanted = values.length == 0 || values[0] == null || Boolean.parseBoolean(values[0].toString());
            return wanted == !actual.isEmpty();
        case EQUAL:
        case IN:
            for (Object a : actual) {
                for (Object v : values) {
                    if (looseEquals(a, v)) {
                        return true;
                    }
                }
            }
            return false;
        case NOT_EQUAL:
        case NOT_IN:
            for (Object a : actual) {
                for (Object v : values) {
                    if (looseEquals(a, v)) {
                        return false;
                    }
                }
            }
            return true;
        case GREATER:
        case GREATER_EQUAL:
        case LESS:
        case LESS_EQUAL:
            if (values.length == 0 || values[0] == null) {
                return false;
            }
            for (Object a : actual) {
                int cmp = compare(a, values[0]);
                if ((c.getOp() == FilterOp.GREATER && cmp > 0) || (c.getOp() == FilterOp.GREATER_EQUAL && cmp >= 0)
                        || (c.getOp() == FilterOp.LESS && cmp < 0) || (c.getOp() == FilterOp.LESS_EQUAL && cmp <= 0)) {
                    return true;
                }
            }
            return false;
        case REGEX:
        case REGEXCASEINSENSITIVE:
            if (values.length == 0 || values[0] == null) {
                return false;
            }
            Pattern p = Pattern.compile(values[0].toString(),
                    c.getOp() == FilterOp.REGEXCASEINSENSITIVE ? Pattern.CASE_INSENSITIVE : 0);
            for (Object a : actual) {
                if (p.matcher(a.toString()).find()) {
                    return true;
                }
            }
            return false;
        default:
            return false;
        }
    }

    static Double toNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof String) {
            String s = ((String) o).trim();
            if (s.isEmpty()) {
                return null;
            }
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Equal as numbers when both read as numbers, otherwise as strings. */
    public static boolean looseEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        Double na = toNumber(a);
        Double nb = toNumber(b);
        if (na != null && nb != null) {
            return na.doubleValue() == nb.doubleValue();
        }
        return a.toString().equals(b.toString());
    }

    /** Numeric order when both read as numbers, otherwise string order; nulls last. */
    public static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        Double na = toNumber(a);
        Double nb = toNumber(b);
        if (na != null && nb != null) {
            return Double.compare(na, nb);
        }
        return a.toString().compareTo(b.toString());
    }
}
