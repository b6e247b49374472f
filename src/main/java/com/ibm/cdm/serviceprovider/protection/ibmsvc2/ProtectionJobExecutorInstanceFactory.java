/*
 * Supplies the job executor for protection jobs. acceptType matches either of two type strings,
 * ignoring case, and getJobExecutor returns one named bean from the Spring context saved by
 * setApplicationContext.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import com.syncsort.dp.xsb.job.executor.JobExecutor;
import com.syncsort.dp.xsb.job.executor.JobExecutorInstanceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ProtectionJobExecutorInstanceFactory 
implements JobExecutorInstanceFactory, 
	ApplicationContextAware {
	
	private static final Logger logger = LoggerFactory.getLogger(ProtectionJobExecutorInstanceFactory.class);
	
	private ApplicationContext appContext;

	public ProtectionJobExecutorInstanceFactory(){
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.appContext = applicationContext;
	}

	@Override
	public JobExecutor getJobExecutor(String type, String version) {
		// Both type and version are ignored, so every accepted type gets the same bean.
		JobExecutor jobExecutor = appContext.getBean("ibmSvc2JobExecutor", JobExecutor.class);
		return jobExecutor;
	}
	
	@Override
	public boolean acceptType(String type) {
		boolean isClassType = type.equalsIgnoreCase("com.ibm.cdm.serviceprovider.protection.ibmsvc2");
		boolean isProtectionType = type.equalsIgnoreCase("PROTECTION.IBM2");
		// Either match is enough; a null type throws NullPointerException at the first comparison.
		return isClassType | isProtectionType;
	}

}
