// Stand-in for the host server's framework (not part of this project's code): the free-form properties
// of a stored record, kept as a JSON object string in the record.
package com.syncsort.dp.xsb.commons;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceProperties {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public String serializeAsJSON() {
        try {
            return MAPPER.writeValueAsString(properties);
        } catch (JsonProcessingException e) {
            throw new XSBException("Cannot serialize resource properties", e);
        }
    }

    /** A null or blank string gives empty properties. */
    public static ResourceProperties deserializeFromJSONString(String json) {
        ResourceProperties result = new ResourceProperties();
        if (json == null || json.trim().isEmpty()) {
            return result;
        }
        try {
            Map<String, Object> map = MAPPER.readValue(json, new TypeReference<LinkedHashMap<String, Object>>() { });
            if (map != null) {
                result.properties.putAll(map);
            }
            return result;
        } catch (IOException e) {
            throw new XSBException("Cannot parse resource properties: " + json, e);
        }
    }
}
