// Stand-in for the host server's framework (not part of this project's code): the task-level executor a plug-in provides; it names the chunk executor type of its task.
package com.syncsort.dp.xsb.job.executor;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.TaskContext;

import java.util.Map;

public interface TaskExecutor {

    /** Prepares the task; must call taskContext.setStepExecutorType(chunkType). */
    ExecutionResult beforeExecution(TaskContext taskContext);

    ExecutionResult afterExecution(XSBStatus status);

    TaskContext getTaskContext();

    void stop(Map<String, Object> params);

    void cancel(Map<String, Object> params);

    void customAction(String actionName, Map<String, Object> params);
}
