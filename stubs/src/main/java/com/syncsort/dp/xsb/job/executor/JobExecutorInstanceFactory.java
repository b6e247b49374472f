// Stand-in for the host server's framework (not part of this project's code): finds the job executor for a policy type.
package com.syncsort.dp.xsb.job.executor;

public interface JobExecutorInstanceFactory {

    JobExecutor getJobExecutor(String type, String version);

    boolean acceptType(String type);
}
