// Stand-in for the host server's framework (not part of this project's code): collects a task's status properties and reports them through the task context.
package com.syncsort.dp.xsb.serviceprovider.commons;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.TaskContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskStatusUpdater {

    private final TaskContext taskContext;
    private final ExecutionResult execResult = new ExecutionResult();

    public TaskStatusUpdater(TaskContext taskContext) {
        this.taskContext = taskContext;
    }

    public TaskContext getTaskContext() {
        return taskContext;
    }

    public synchronized void setStatus(String key, Object value) {
        Map<String, Object> props = execResult.getProperties();
        if (props == null) {
            props = new LinkedHashMap<String, Object>();
            execResult.setProperties(props);
        }
        props.put(key, value);
    }

    public synchronized Object getStatus(String key) {
        Map<String, Object> props = execResult.getProperties();
        return props == null ? null : props.get(key);
    }

    public synchronized void removeEntry(String key) {
        Map<String, Object> props = execResult.getProperties();
        if (props != null) {
            props.remove(key);
        }
    }

    public synchronized void setStatus(XSBStatus status) {
        execResult.setStatus(status);
    }

    public synchronized void setPercentDone(int percent) {
        execResult.setPercent(percent);
    }

    public synchronized void setResults(String results) {
        execResult.setResults(results);
    }

    /** Sends everything set so far. */
    public synchronized void sendStatusUpdate() {
        taskContext.update(execResult);
    }
}
