// Stand-in for the host server's framework (not part of this project's code): the result/status report of a job, task or chunk step.
package com.syncsort.dp.xsb.job;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionResult {

    private XSBStatus status;
    private Object results;
    private Map<String, Object> properties;
    private int percent;

    public ExecutionResult() {
    }

    /** Copy constructor: the properties map is copied, so later changes to the source do not show. */
    public ExecutionResult(ExecutionResult other) {
        this.status = other.status;
        this.results = other.results;
        this.percent = other.percent;
        this.properties = other.properties == null ? null : new LinkedHashMap<String, Object>(other.properties);
    }

    public XSBStatus getStatus() {
        return status;
    }

    public void setStatus(XSBStatus status) {
        this.status = status;
    }

    public Object getResults() {
        return results;
    }

    /** Accepts a message text or a status, as the executors pass either. */
    public void setResults(Object results) {
        this.results = results;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "ExecutionResult[status=" + status + ", results=" + results + ", percent=" + percent
                + ", properties=" + properties + "]";
    }
}
