package com.ibm.cdm.serviceprovider.protection.ibmsvc2.catalogcondense;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Singleton factory that hands out a new prototype-scoped CondenseWorker on each request.
 */
@Component
public class CondenseWorkerFactory implements ApplicationContextAware {
	
	private ApplicationContext appContext;

	/**
	 * Get the {@link CondenseWorker} created using input parameters collected in condensInfo instance.
	 * 
	 * @param condensInfo {@link CondenseWorker.CondenseInfo} object instance to be used for creating this {@link CondenseWorker} instance.
	 * @return the {@link CondenseWorker} instance to be used for condensing
	 */
	public CondenseWorker getCondenseWorker(final CondenseWorker.CondenseInfo condensInfo) {
		// The bean name must match the worker's @Component name. The argument array is matched to
		// the worker's constructor, and prototype scope gives a fresh worker per call.
		final CondenseWorker condenseWorker = (CondenseWorker)this.appContext.getBean("ibmsvc2snapshotCondenseWorker",
				new Object[] {condensInfo});
		return condenseWorker;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.appContext = applicationContext;
	}
}
