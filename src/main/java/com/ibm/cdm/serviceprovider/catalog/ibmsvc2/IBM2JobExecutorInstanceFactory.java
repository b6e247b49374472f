/*
 * Supplies IBM2 job executors to the job framework. acceptType decides whether a job type is
 * handled here by matching it against two fixed names, and getJobExecutor then fetches the
 * executor bean from the Spring application context. setApplicationContext must run before
 * getJobExecutor, or appContext is still null.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.syncsort.dp.xsb.job.executor.JobExecutor;
import com.syncsort.dp.xsb.job.executor.JobExecutorInstanceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class IBM2JobExecutorInstanceFactory implements JobExecutorInstanceFactory, ApplicationContextAware {

    private static final Logger logger = LoggerFactory.getLogger(IBM2JobExecutorInstanceFactory.class);

    private ApplicationContext appContext;

    @Override
    public JobExecutor getJobExecutor(String type, String version) {
        // The bean is prototype-scoped, so each call returns a new executor.
        return appContext.getBean("spIBM2JobExecutor", JobExecutor.class);
    }

    @Override
    public boolean acceptType(String type) {
        // Both names match case-insensitively. The type must not be null, since equalsIgnoreCase
        // is called on it.
        final boolean fullNameMatch = type.equalsIgnoreCase("com.ibm.cdm.serviceprovider.catalog.ibmsvc2");
        final boolean shortNameMatch = type.equalsIgnoreCase("CATALOG.IBM");
        // A match on either name is enough, so "catalog.ibm" returns true.
        return fullNameMatch | shortNameMatch;
    }

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext)
            throws BeansException {
        this.appContext = applicationContext;
    }

}
