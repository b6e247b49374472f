/*
 * Hands the job framework IBM2TaskExecutor instances for the three IBM2 task types: acceptType
 * tells whether a task type string is the resolve, catalog or maintenance name, and
 * getTaskExecutor fetches the executor bean from the Spring context and passes the type on as its
 * constructor argument.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.syncsort.dp.xsb.job.executor.TaskExecutor;
import com.syncsort.dp.xsb.job.executor.TaskExecutorInstanceFactory;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Instance factory for TaskExecutor objects.
 *
 */
public class IBM2TaskExecutorInstanceFactory implements TaskExecutorInstanceFactory, ApplicationContextAware {

    private ApplicationContext appContext;

    /*
     * (@inheritDoc)
     *
     * @see
     * com.syncsort.dp.xsb.job.executor.TaskExecutorInstanceFactory#getTaskExecutor(java.lang.String)
     */
    @Override
    public TaskExecutor getTaskExecutor(String type) {

        // The bean is prototype-scoped, so each call gets a new executor with its own task state.
        // The extra argument reaches the executor's constructor as its task type.
        // setApplicationContext must have run first, or appContext is still null here.
        return (TaskExecutor) this.appContext.getBean(IBM2ServiceProviderConstants.TASK_EXECUTOR_BEAN_NAME, new Object[] { type });
    }

    /*
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.TaskExecutorInstanceFactory#acceptType(java.lang.String)
     */
    @Override
    public boolean acceptType(String type) {
        // Matching ignores case, as the executor's own comparisons do, so "ibm2_catalog_task" is
        // accepted as well.
        return type.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_RESOLVE)
                || type.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_CATALOG)
                || type.equalsIgnoreCase(IBM2ServiceProviderConstants.TASK_TYPE_MAINTENANCE);
    }

    /*
     * (@inheritDoc)
     *
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    @Override
    public void setApplicationContext(ApplicationContext appContext) throws BeansException {
        this.appContext = appContext;
    }

}
