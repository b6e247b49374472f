// Stand-in for the host server's framework (not part of this project's code): an object type of a
// catalog, named as in the catalog REST API (e.g. "volume"); sorts by name.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain;

import java.util.Objects;

public class SupportedObject implements Comparable<SupportedObject> {

    private String name;

    public SupportedObject() {
    }

    public SupportedObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(SupportedObject other) {
        if (name == null) {
            return other.name == null ? 0 : 1;
        }
        return other.name == null ? -1 : name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SupportedObject && Objects.equals(name, ((SupportedObject) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
