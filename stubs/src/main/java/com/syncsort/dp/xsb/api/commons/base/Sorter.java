// Stand-in for the host server's framework (not part of this project's code): one sort key,
// {"property":…, "direction":"ASC"|"DESC"}.
package com.syncsort.dp.xsb.api.commons.base;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Sorter {

    private String property;
    private String direction = "ASC";

    public Sorter() {
    }

    public Sorter(String property, String direction) {
        this.property = property;
        this.direction = direction;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    @JsonIgnore
    public boolean isDescending() {
        return direction != null && direction.trim().toUpperCase().startsWith("DESC");
    }
}
