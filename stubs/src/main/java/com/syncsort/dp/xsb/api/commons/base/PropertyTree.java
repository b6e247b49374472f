// Stand-in for the host server's framework (not part of this project's code): parses the nested
// property lists of the "embed" and "exclude" parameters, e.g. "(children(properties))" or
// "name,links(self)", into a tree of names; Embed and Exclude are such trees.
package com.syncsort.dp.xsb.api.commons.base;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class PropertyTree {

    private final Map<String, PropertyTree> children = new LinkedHashMap<String, PropertyTree>();

    /** Adds the names that text lists to this tree. */
    void read(String text) {
        if (text != null) {
            parseInto(this, text.trim(), new int[] { 0 });
        }
    }

    private static void parseInto(PropertyTree node, String s, int[] pos) {
        StringBuilder name = new StringBuilder();
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]++);
            if (c == '(') {
                PropertyTree child = node;
                if (name.toString().trim().length() > 0) {
                    child = node.add(name.toString().trim());
                    name.setLength(0);
                }
                parseInto(child, s, pos);
            } else if (c == ')') {
                if (name.toString().trim().length() > 0) {
                    node.add(name.toString().trim());
                }
                return;
            } else if (c == ',') {
                if (name.toString().trim().length() > 0) {
                    node.add(name.toString().trim());
                }
                name.setLength(0);
            } else {
                name.append(c);
            }
        }
        if (name.toString().trim().length() > 0) {
            node.add(name.toString().trim());
        }
    }

    private PropertyTree add(String name) {
        PropertyTree child = children.get(name);
        if (child == null) {
            child = new PropertyTree();
            children.put(name, child);
        }
        return child;
    }

    /** The names at the top level. */
    public Set<String> getNames() {
        return Collections.unmodifiableSet(children.keySet());
    }

    @Override
    public String toString() {
        if (children.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("(");
        boolean first = true;
        for (Map.Entry<String, PropertyTree> e : children.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(e.getKey()).append(e.getValue().toString());
        }
        return sb.append(')').toString();
    }
}
