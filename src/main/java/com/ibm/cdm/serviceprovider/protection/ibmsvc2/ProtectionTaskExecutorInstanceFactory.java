/*
 * Hands out task executors for the six SVC2 task types by asking the Spring context for a fresh
 * ibmSvc2TaskExecutor bean.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import com.syncsort.dp.xsb.job.executor.TaskExecutor;
import com.syncsort.dp.xsb.job.executor.TaskExecutorInstanceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ProtectionTaskExecutorInstanceFactory implements TaskExecutorInstanceFactory, ApplicationContextAware {
	
	private static final Logger logger = LoggerFactory.getLogger(ProtectionTaskExecutorInstanceFactory.class);
	private ApplicationContext appContext;

	public TaskExecutor getTaskExecutor(String subtaskType) {
		// Passes subtaskType as the constructor argument. Because that bean has prototype scope,
		// each call returns a new executor with its own context and messages. appContext must
		// already be set through setApplicationContext.
		return (TaskExecutor) appContext.getBean("ibmSvc2TaskExecutor", subtaskType);
	}

	public boolean acceptType(String taskType) {
		// The same six type names, matched case-insensitively, that ProtectionTaskExecutor maps to
		// step executors.
		return  taskType.equalsIgnoreCase("IBM_SVC2_RESOLVE_TASK")
				|| taskType.equalsIgnoreCase("IBM_SVC2_RESOLVE_TASK20")
				|| taskType.equalsIgnoreCase("PRE_AND_POST_SNAP_TASK")
				|| taskType.equalsIgnoreCase("IBM_SVC2_SNAPSHOT_TASK")
				|| taskType.equalsIgnoreCase("IBM_SVC2_SNAPSHOT_CONDENSE_TASK")
				|| taskType.equalsIgnoreCase("IBM_SVC2_MAINTENANCE_TASK");
	}
	
	public void setApplicationContext(ApplicationContext appContext) throws BeansException {
		this.appContext = appContext;
	}
}
