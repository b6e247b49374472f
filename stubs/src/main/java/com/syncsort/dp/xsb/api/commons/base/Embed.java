// Stand-in for the host server's framework (not part of this project's code): the "embed" request parameter: the related parts to include in a response, e.g. "(children(properties))".
package com.syncsort.dp.xsb.api.commons.base;

import java.util.Set;

public class Embed {

    private final PropertyTree tree;

    public Embed() {
        this.tree = new PropertyTree();
    }

    private Embed(PropertyTree tree) {
        this.tree = tree;
    }

    public static Embed fromString(String text) {
        return new Embed(PropertyTree.parse(text));
    }

    /** True when the top level names the property. */
    public boolean contains(String name) {
        return tree.contains(name);
    }

    /** The nested list under a top-level name, or null. */
    public Embed get(String name) {
        PropertyTree child = tree.get(name);
        return child == null ? null : new Embed(child);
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
