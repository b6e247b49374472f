// Stand-in for the host server's framework (not part of this project's code): finds the task executor for a task executor type.
package com.syncsort.dp.xsb.job.executor;

public interface TaskExecutorInstanceFactory {

    TaskExecutor getTaskExecutor(String type);

    boolean acceptType(String type);
}
