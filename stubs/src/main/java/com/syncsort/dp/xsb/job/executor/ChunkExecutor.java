// Stand-in for the host server's framework (not part of this project's code): the step executor of a task: next/process/consume until next returns null.
package com.syncsort.dp.xsb.job.executor;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.TaskContext;

import java.util.List;

public interface ChunkExecutor {

    void beforeExecution(TaskContext context);

    /** The next item to process, or null when the task has no more work. */
    Object next();

    Object process(Object item);

    /** Called after every process (also when it returned null); returns new tasks to queue, or null. */
    List<JobTaskParameters> consume(Object item);

    void afterExecution(XSBStatus status);
}
