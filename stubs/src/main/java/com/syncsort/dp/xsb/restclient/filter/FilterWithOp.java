// Stand-in for the host server's framework (not part of this project's code): one condition of a
// REST filter (property, operator, value) and the filter JSON of a list of them:
// [{"property":"p","op":"=","value":"v"}, ...].
package com.syncsort.dp.xsb.restclient.filter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class FilterWithOp {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String property;
    private final String op;
    private final String value;

    /** value may be null, as for EXISTS. */
    public FilterWithOp(String property, String op, String value) {
        this.property = property;
        this.op = op;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getOp() {
        return op;
    }

    public String getValue() {
        return value;
    }

    /** The filter JSON array of the given conditions, in their order. */
    public static String toString(FilterWithOp[] filters) {
        ArrayNode array = MAPPER.createArrayNode();
        for (FilterWithOp filter : filters) {
            ObjectNode node = array.addObject();
            node.put("property", filter.property);
            node.put("op", filter.op);
            node.put("value", filter.value);
        }
        try {
            return MAPPER.writeValueAsString(array);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
