// Stand-in for the host server's framework (not part of this project's code): one term of a JSON
// filter, {"property":…, "value":…, "op":…}; parses and writes the array form of such terms.
package com.syncsort.dp.xsb.api.commons.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.commons.XSBInvalidFilterException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@JsonInclude(JsonInclude.Include.ALWAYS)
public class JsonFilterWithOp {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private String property;
    private Object value;
    private String op;

    public JsonFilterWithOp() {
    }

    public JsonFilterWithOp(String property, Object value, String op) {
        this.property = property;
        this.value = value;
        this.op = op;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    /**
     * The value as a list of strings: a JSON array gives its elements, a string is split at commas.
     * Null when there is no value.
     */
    @JsonIgnore
    public List<String> getValueList() {
        if (value == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                list.add(o == null ? null : o.toString());
            }
        } else if (value instanceof Object[]) {
            for (Object o : (Object[]) value) {
                list.add(o == null ? null : o.toString());
            }
        } else {
            for (String s : value.toString().split(",")) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /**
     * Parses a filter string: a JSON array of terms, or a single JSON object. Null or blank gives
     * an empty array.
     */
    public static JsonFilterWithOp[] deSerialize(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JsonFilterWithOp[0];
        }
        try {
            JsonNode node = MAPPER.readTree(json);
            if (node == null || node.isNull()) {
                return new JsonFilterWithOp[0];
            }
            if (node.isObject()) {
                return new JsonFilterWithOp[] { MAPPER.treeToValue(node, JsonFilterWithOp.class) };
            }
            if (node.isArray()) {
                return MAPPER.treeToValue(node, JsonFilterWithOp[].class);
            }
        } catch (IOException e) {
            throw new XSBInvalidFilterException("Invalid filter: " + json, e);
        }
        throw new XSBInvalidFilterException("Invalid filter: " + json);
    }

    /** Writes terms as a JSON array string. */
    public static String serialize(JsonFilterWithOp[] filters) {
        try {
            return MAPPER.writeValueAsString(filters == null ? new JsonFilterWithOp[0] : filters);
        } catch (JsonProcessingException e) {
            throw new XSBInvalidFilterException("Filter cannot be written", e);
        }
    }

    /** Writes terms as a JSON array string. */
    public static String serialize(List<JsonFilterWithOp> filters) {
        return serialize(filters == null ? null : filters.toArray(new JsonFilterWithOp[0]));
    }

    @Override
    public String toString() {
        return serialize(Arrays.asList(this));
    }
}
