package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Resolve all sources defined in policy, and set up a task for each one.
 */
@Component(value = IBM2ServiceProviderConstants.RESOLVE_CHUNK_BEAN_NAME)
@Scope(value = BeanDefinition.SCOPE_PROTOTYPE)
public class IBM2ResolveChunkExecutor implements ChunkExecutor {

    /** Static reference to the logging facility */
    private static final Logger logger = LoggerFactory.getLogger(IBM2ResolveChunkExecutor.class);

    /** Session ID */
    private Long jobsessionId;

    /** IBM task info (policy) */
    private IBM2TaskInfo iBM2TaskInfo;

    /** Flag indicating if next has been invoked */
    private boolean processed = false;

    @Autowired
    private EnumMessageSource messageSource;

    /**
     * Before the chunk is executed, capture the session ID and IBMTaskInfo.
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#beforeExecution(com.syncsort.dp.xsb.job.TaskContext)
     */
    @Override
    public void beforeExecution(TaskContext context) {
        this.jobsessionId = context.getSessionId();
        // This is the object IBM2TaskExecutor.beforeExecution stores under IBM2_TASK_INFO. If it
        // is absent, consume throws NullPointerException.
        this.iBM2TaskInfo = (IBM2TaskInfo) context.getProperty(IBM2ServiceProviderConstants.IBM2_TASK_INFO);
    }

    /**
     * Return a dummy object if next hasn't yet been called. Return null if it has
     * already been called once.
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#next()
     */
    @Override
    public Object next() {
        // The first call returns a placeholder and every later call returns null, so process and
        // consume run exactly once per instance. Prototype scope gives each task a fresh flag.
        if (!this.processed) {
            this.processed = true;
            return new Object();
        } else {
            return null;
        }
    }

    /**
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#process(java.lang.Object)
     */
    @Override
    public Object process(Object item) {
        return item;
    }

    /**
     * For each source in the policy, create a catalog sub-job task.
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#consume(java.lang.Object)
     */
    @Override
    public List<JobTaskParameters> consume(Object item) {
        // A policy with zero sources has a sub-job count of 0, so this returns an empty list and
        // no catalog tasks are created.
        List<JobTaskParameters> jobParams = new ArrayList<JobTaskParameters>();

        /*
         * Create a task for each sub-job in the policy
         */
        for (int index = 0; index < this.iBM2TaskInfo.getSubJobsCount(); index++) {
            JobTaskParameters jp = new JobTaskParameters();
            jp.setJobsessionId(this.jobsessionId);
            jp.setTaskType(IBM2ServiceProviderConstants.TASK_NAME_EXECUTE);
            jp.setTaskName(IBM2ServiceProviderConstants.ONE_STEP_JOB);
            // The ID is unique within the session; for example, session 42 and index 3 give
            // "42_3".
            jp.setResourceId(jobsessionId + "_" + index);
            // IBM2TaskExecutor reads this back in its catalog branch to pick sources.get(index).
            // The order of sources must therefore be the same in both tasks.
            jp.setParameter(IBM2ServiceProviderConstants.PRAMETER_JOB_INDEX, new Integer(index));
            // The catalog type makes the factory build an IBM2TaskExecutor that runs the catalog
            // chunk.
            jp.setTaskExecutorType(IBM2ServiceProviderConstants.TASK_TYPE_CATALOG);
            jp.setWeight(1);

            jobParams.add(jp);
        }

        /*
         * Return all task parameters
         */
        return jobParams;
    }

    /**
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#afterExecution(com.syncsort.dp.xsb.commons.policy.XSBStatus)
     */
    @Override
    public void afterExecution(XSBStatus status) {
    }

}
