/*
 * Maps a chunk type string, matched without regard to case, to the chunk executor that runs it.
 * acceptType and getChunkExecutor recognize the same six type strings, and getChunkExecutor
 * returns null for any other, so callers check acceptType first. Five types are looked up by bean
 * name in the Spring application context saved by setApplicationContext, so that call must come
 * before getChunkExecutor. The pre-and-post snapshot type comes from the injected common factory
 * instead.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.job.executor.ChunkExecutorInstanceFactory;
import com.syncsort.dp.xsb.serviceprovider.protection.common.ProtectionCommonFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ProtectionChunkExecutorInstanceFactory 
implements ChunkExecutorInstanceFactory, 
	ApplicationContextAware {
	
	private static final Logger logger = LoggerFactory.getLogger(ProtectionChunkExecutorInstanceFactory.class);
	
	@Autowired
	private ProtectionCommonFactory protectionCommonFactory;
	
	@Autowired 	
	@Value("${protection.protectionprovider}")
    private String protectionProvider;
	
	private ApplicationContext appContext;

	public ProtectionChunkExecutorInstanceFactory(){
	}

	@Override
	public ChunkExecutor getChunkExecutor(String type) {
		// Stays null when no branch matches, and that null is what an unrecognized type gets back.
		ChunkExecutor chunkExecutor = null;
		// type must be non-null; calling equalsIgnoreCase on a null type throws
		// NullPointerException.
		if (type.equalsIgnoreCase("IBM_SVC2_RESOLVE_CHUNK")){
			// Resolve step in a one-step job
			chunkExecutor = appContext.getBean("ibmSvc2ResolveChunkExecutor", ChunkExecutor.class);
		}
		else if (type.equalsIgnoreCase("IBM_SVC2_RESOLVE_CHUNK20")){
			// Resolve step in a one-step job
			chunkExecutor = appContext.getBean("ibmSvc2ResolveChunkExecutor20", ChunkExecutor.class);
		}
		else if (type.equalsIgnoreCase("PRE_AND_POST_SNAP_CHUNK")){
			// Only this type is served by the shared protection factory rather than by a named
			// bean in the context.
			chunkExecutor = protectionCommonFactory.getPreAndPostSnapChunkExecutor();
		}
		else if (type.equalsIgnoreCase("IBM_SVC2_SNAPSHOT_CHUNK")){
			chunkExecutor = getSnapshotChunkExecutor();
		}
		else if (type.equalsIgnoreCase("IBM_SVC2_MAINTENANCE_CHUNK")){
			chunkExecutor = getMaintenanceChunkExecutor();
		}
		else if (type.equalsIgnoreCase("IBM_SVC2_CATALOGCONDENSE_CHUNK")){
			chunkExecutor = getCatalogCondenseChunkExecutor();
		}
		return chunkExecutor;
	}
	
	private ChunkExecutor getCatalogCondenseChunkExecutor(){
		return appContext.getBean("ibmSvc2CatalogCondenseExecutor", ChunkExecutor.class);
	}
	
	private ChunkExecutor getSnapshotChunkExecutor(){
		return appContext.getBean("ibmSvc2SnapshotChunkExecutor", ChunkExecutor.class);
	}
	
	private ChunkExecutor getMaintenanceChunkExecutor(){
		return appContext.getBean("ibmSvc2MaintenanceChunkExecutor", ChunkExecutor.class);
	}
	

	@Override
	public boolean acceptType(String type) {
		// Must list exactly the types that getChunkExecutor handles; a type accepted here but not
		// mapped there would yield a null executor.
		return (type.equalsIgnoreCase("IBM_SVC2_RESOLVE_CHUNK") ||
				type.equalsIgnoreCase("IBM_SVC2_RESOLVE_CHUNK20") ||
				type.equalsIgnoreCase("PRE_AND_POST_SNAP_CHUNK") ||
				type.equalsIgnoreCase("IBM_SVC2_SNAPSHOT_CHUNK") ||
				type.equalsIgnoreCase("IBM_SVC2_CATALOGCONDENSE_CHUNK") ||
				type.equalsIgnoreCase("IBM_SVC2_MAINTENANCE_CHUNK"));
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		// Kept for the bean-name lookups in getChunkExecutor and its private helpers.
		this.appContext = applicationContext;
	}
}
