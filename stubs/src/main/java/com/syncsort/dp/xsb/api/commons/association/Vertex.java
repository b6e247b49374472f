// Stand-in for the host server's framework (not part of this project's code): a node of the
// association graph, named by object type and id (e.g. "ibmsvc2", "7").
package com.syncsort.dp.xsb.api.commons.association;

import java.util.Objects;

public class Vertex {

    private String type;
    private String id;

    public Vertex() {
    }

    public Vertex(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vertex)) {
            return false;
        }
        Vertex v = (Vertex) o;
        return Objects.equals(type, v.type) && Objects.equals(id, v.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
