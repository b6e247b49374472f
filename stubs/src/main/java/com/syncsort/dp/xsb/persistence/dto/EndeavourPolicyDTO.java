// Stand-in for the host server's framework (not part of this project's code): a stored policy (name,
// display name, type, flags and its spec, held as a map and readable as a JSON string).
package com.syncsort.dp.xsb.persistence.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.commons.XSBException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class EndeavourPolicyDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private String name;
    private String displayName;
    private String type;
    private Map<String, Object> spec;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The spec itself: changes to the returned map change this policy. */
    public Map<String, Object> getSpec() {
        return spec;
    }

    public void setSpec(Map<String, Object> spec) {
        this.spec = spec;
    }

    /** The spec as JSON; null when there is no spec. */
    @JsonIgnore
    public String getSpecStr() {
        if (spec == null) {
            return null;
        }
        try {
            return MAPPER.writeValueAsString(spec);
        } catch (JsonProcessingException e) {
            throw new XSBException("Cannot serialize the spec of policy " + name, e);
        }
    }

    @JsonIgnore
    public void setSpecStr(String specStr) {
        if (specStr == null) {
            this.spec = null;
            return;
        }
        try {
            this.spec = MAPPER.readValue(specStr, new TypeReference<LinkedHashMap<String, Object>>() { });
        } catch (IOException e) {
            throw new XSBException("Cannot parse the spec of policy " + name, e);
        }
    }
}
