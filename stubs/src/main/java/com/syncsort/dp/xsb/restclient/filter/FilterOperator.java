// Stand-in for the host server's framework (not part of this project's code): the operators of a
// REST filter; toString gives the operator as written in filter JSON.
package com.syncsort.dp.xsb.restclient.filter;

public enum FilterOperator {
    EQUAL("="),
    NOT_EQUAL("<>"),
    IN("IN"),
    NOT_IN("NOT IN");

    private final String op;

    FilterOperator(String op) {
        this.op = op;
    }

    @Override
    public String toString() {
        return op;
    }
}
