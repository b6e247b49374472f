// Stand-in for the host server's framework (not part of this project's code): the token of a login
// session on the host (sent as the session header of REST calls).
package com.syncsort.dp.xsb.commons;

import java.io.Serializable;

public class SessionIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public SessionIdentifier(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SessionIdentifier && java.util.Objects.equals(id, ((SessionIdentifier) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return id;
    }
}
