// Stand-in for the host server's framework (not part of this project's code): an action a user can take on a job (start, cancel), with its parameters.
package com.syncsort.dp.xsb.job;

import java.util.Map;
import java.util.Objects;

public class JobAction {

    public enum JobActionType {
        START, CANCEL
    }

    private String name;
    private String title;
    private JobActionType actionType;
    private Map<String, Object> parameters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JobActionType getActionType() {
        return actionType;
    }

    public void setActionType(JobActionType actionType) {
        this.actionType = actionType;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    /** Actions are kept in sets; one action per name. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JobAction)) {
            return false;
        }
        return Objects.equals(name, ((JobAction) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
