// Stand-in for the host server's framework (not part of this project's code): the description of one job
// action parameter (type, prompt, allowed values, default).
package com.syncsort.dp.xsb.commons.schema;

import java.util.List;

public class SchemaItem {

    private String name;
    private String type;
    private String promptText;
    private Boolean required;
    private Boolean allowMultipleValue;
    private List<Object> values;
    private Object defaultValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getAllowMultipleValue() {
        return allowMultipleValue;
    }

    public void setAllowMultipleValue(Boolean allowMultipleValue) {
        this.allowMultipleValue = allowMultipleValue;
    }

    public List<Object> getValues() {
        return values;
    }

    public void setValues(List<Object> values) {
        this.values = values;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
