// Stand-in for the host server's framework (not part of this project's code): the "embed" request parameter: the related parts to include in a response, e.g. "(children(properties))".
package com.syncsort.dp.xsb.api.commons.base;

public class Embed extends PropertyTree {

    public static Embed fromString(String text) {
        Embed tree = new Embed();
        tree.read(text);
        return tree;
    }
}
