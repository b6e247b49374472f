// Stand-in for the host server's framework (not part of this project's code): one choice (display name and
// value) of a job action parameter.
package com.syncsort.dp.xsb.commons.schema;

public class SchemaNameValue {

    private String name;
    private Object value;

    public SchemaNameValue() {
    }

    public SchemaNameValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
