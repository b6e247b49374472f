// Stand-in for the host server's framework (not part of this project's code): the "exclude" request parameter: the properties to leave out of a response.
package com.syncsort.dp.xsb.api.commons.base;

public class Exclude extends PropertyTree {

    public static Exclude fromString(String text) {
        Exclude tree = new Exclude();
        tree.read(text);
        return tree;
    }
}
