// Stand-in for the host server's framework (not part of this project's code): a stored storage
// profile (SLA): name and spec.
package com.syncsort.dp.xsb.persistence.dto;

import java.util.Map;

public class StorageProfileDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private String name;
    private Map<String, Object> spec;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getSpec() {
        return spec;
    }

    public void setSpec(Map<String, Object> spec) {
        this.spec = spec;
    }
}
