// Stand-in for the host server's framework (not part of this project's code): builds the JSON filter strings of the catalog API ([{"property","op","value"}]).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.ArrayList;
import java.util.List;

public final class ApiFilterUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ApiFilterUtils() {
    }

    /** A new list holding one filter term. */
    public static List<FilterSpec> getFilterSpec(String property, String op, Object value) {
        List<FilterSpec> specs = new ArrayList<FilterSpec>();
        specs.add(new FilterSpec(property, op, value));
        return specs;
    }

    /** Adds a term to the list (a new list when null) and returns it. */
    public static List<FilterSpec> addFilterSpec(List<FilterSpec> specs, String property, String op, Object value) {
        List<FilterSpec> result = specs == null ? new ArrayList<FilterSpec>() : specs;
        result.add(new FilterSpec(property, op, value));
        return result;
    }

    /** The terms as the JSON array the catalog API takes; all terms must hold. */
    public static String getFilterString(List<FilterSpec> specs) {
        try {
            return MAPPER.writeValueAsString(specs == null ? new ArrayList<FilterSpec>() : specs);
        } catch (JsonProcessingException e) {
            throw new XSBException("Cannot build filter: " + e.getMessage(), e);
        }
    }

    /** One filter term. */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    public static class FilterSpec {
        private String property;
        private String op;
        private Object value;

        public FilterSpec() {
        }

        public FilterSpec(String property, String op, Object value) {
            this.property = property;
            this.op = op;
            this.value = value;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
