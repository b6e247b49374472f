package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.job.executor.ChunkExecutorInstanceFactory;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The IBM2ChunkExecutorInstanceFactory is used for creating the appropriate
 * ChunkExecutor instance based on the type of chunk that was received.
 */
public class IBM2ChunkExecutorInstanceFactory implements ChunkExecutorInstanceFactory, ApplicationContextAware {

	/**
	 * Set by Spring through setApplicationContext before any executor lookup.
	 */
	ApplicationContext appContext;
	
	/**
	 * The accepted chunk type is the constant's name. The string is the Spring bean name of the
	 * executor it maps to.
	 */
	public enum AcceptType {
		IBM2_RESOLVE_CHUNK("spIBM2ResolveChunk"),
		IBM2_CATALOG_CHUNK("spIBM2CatalogChunk"),
		IBM2_MAINTENANCE_CHUNK("spIBM2MaintenanceChunk");
		
		private String executorBeanName;
		
		AcceptType(String bean) {
			this.executorBeanName = bean;
		}
		
		public String getExecutorBean(){
			return executorBeanName;
		}
	}

	/**
	 * Find the chunk executor of the specified type and return an instance
	 * of ChunkExecutor.
	 * 
	 * @param type identifies the type of chunk executor to use.
	 */
	@Override
	public ChunkExecutor getChunkExecutor(String type) {
		// Matching is against the constant name, ignoring case, e.g. "ibm2_catalog_chunk" resolves
		// the bean "spIBM2CatalogChunk". A null type throws.
		for (AcceptType atype : AcceptType.values()) {
			if (type.equalsIgnoreCase(atype.name())) {
				return appContext.getBean(atype.getExecutorBean(), ChunkExecutor.class);
			}
		}
		// Unknown types return null, so callers should check acceptType first.
		return null;
	}

	/**
	 * Returns a flag indicating whether or not the provider understands how to create the chunk 
	 * executor identified by the provided type.
	 * 
	 * @param type identifies the type of chunk executor to use.
	 */	
	@Override
	public boolean acceptType(String type) {
		for (AcceptType atype : AcceptType.values()) {
			if (type.equalsIgnoreCase(atype.name())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		appContext = context;
	}

}
