// Stand-in for the host server's framework (not part of this project's code): the "sort" request
// parameter, parsed from [{"property":…,"direction":…}] (a single object or "name" / "-name" are
// accepted too).
package com.syncsort.dp.xsb.api.commons.base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Sorters {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private List<Sorter> sorters = new ArrayList<Sorter>();

    public Sorters() {
    }

    public Sorters(List<Sorter> sorters) {
        this.sorters = sorters == null ? new ArrayList<Sorter>() : sorters;
    }

    public static Sorters fromString(String text) {
        Sorters result = new Sorters();
        if (text == null || text.trim().isEmpty()) {
            return result;
        }
        String trimmed = text.trim();
        if (!trimmed.startsWith("[") && !trimmed.startsWith("{")) {
            for (String part : trimmed.split(",")) {
                String p = part.trim();
                if (p.isEmpty()) {
                    continue;
                }
                if (p.startsWith("-")) {
                    result.sorters.add(new Sorter(p.substring(1), "DESC"));
                } else {
                    result.sorters.add(new Sorter(p.startsWith("+") ? p.substring(1) : p, "ASC"));
                }
            }
            return result;
        }
        try {
            JsonNode node = MAPPER.readTree(trimmed);
            if (node.isObject()) {
                result.sorters.add(MAPPER.treeToValue(node, Sorter.class));
            } else if (node.isArray()) {
                for (JsonNode n : node) {
                    result.sorters.add(MAPPER.treeToValue(n, Sorter.class));
                }
            }
        } catch (IOException e) {
            throw new XSBInvalidPropertyException("Invalid sort: " + text, e);
        }
        return result;
    }

    public List<Sorter> getSorters() {
        return sorters;
    }

    public void setSorters(List<Sorter> sorters) {
        this.sorters = sorters;
    }

    @Override
    public String toString() {
        try {
            return MAPPER.writeValueAsString(sorters);
        } catch (JsonProcessingException e) {
            return "[]";
        }
    }
}
