// Stand-in for the host server's framework (not part of this project's code): the "exclude" request parameter: the properties to leave out of a response.
package com.syncsort.dp.xsb.api.commons.base;

import java.util.Set;

public class Exclude {

    private final PropertyTree tree;

    public Exclude() {
        this.tree = new PropertyTree();
    }

    private Exclude(PropertyTree tree) {
        this.tree = tree;
    }

    public static Exclude fromString(String text) {
        return new Exclude(PropertyTree.parse(text));
    }

    /** True when the top level names the property. */
    public boolean contains(String name) {
        return tree.contains(name);
    }

    /** The nested list under a top-level name, or null. */
    public Exclude get(String name) {
        PropertyTree child = tree.get(name);
        return child == null ? null : new Exclude(child);
    }

    public Set<String> getNames() {
        return tree.names();
    }

    public boolean isEmpty() {
        return tree.isEmpty();
    }

    @Override
    public String toString() {
        return tree.toString();
    }
}
