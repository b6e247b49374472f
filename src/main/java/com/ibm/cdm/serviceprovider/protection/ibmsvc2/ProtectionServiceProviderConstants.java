/*
 * String constants shared by the IBMSVC2 protection provider: policy type ids, Spring bean names,
 * task, chunk and job kinds, separators, REST suffixes and keys for context and task parameters.
 * The private constructor keeps the class from being instantiated, so the values are used
 * statically.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

/**
 * This class holds constant values used by the protection service provider
 */
public class ProtectionServiceProviderConstants {

    // Private constructor as this class is intended to be used statically
    private ProtectionServiceProviderConstants() {
    }

    // POLICY TYPE.
    public static final String POLICY_TYPE = "com.ibm.cdm.serviceprovider.protection.ibmsvc2";
    /**
     * A second policy type identifier, in a short dotted form unlike the package-name form above.
     */
    public static final String POLICY_TYPE_1_2 = "PROTECTION.IBM2";
    
    // BEAN NAMES
    public static final String BEAN_IBMSVC2_JOB_EXECUTOR = "ibmSvc2JobExecutor";
    public static final String BEAN_IBMSVC2_JOB_EXECUTOR_V20 = "ibmSvc2JobExecutorV20";
    public static final String BEAN_IBMSVC2_JOB_EXECUTOR_PROXY = "ibmSvc2JobExecutorProxy";
    public static final String BEAN_IBMSVC2_TASK_EXECUTOR = "ibmSvc2TaskExecutor";

    // TASK_TYPES
    public static final String TASK_TYPE_RESOLVE = "IBM_SVC2_RESOLVE_TASK";
    /**
     * Suffixed variant of the resolve task type; ProtectionJobExecutorSWF uses the unsuffixed
     * TASK_TYPE_RESOLVE as its task executor type.
     */
    public static final String TASK_TYPE_RESOLVE_20 = "IBM_SVC2_RESOLVE_TASK20";
    public static final String TASK_TYPE_MAINTENANCE = "IBM_SVC2_MAINTENANCE_TASK";

    // TASK_NAMES
    public static final String TASK_NAME_RESOLVE = "Resolve";
	/**
	 * ProtectionJobExecutorSWF sets the task type with the literal "Resolve" and the task name
	 * with the literal "basicOneStepJob" instead of referring to these constants, so a changed
	 * value here does not reach it.
	 */
	public static final String TASK_NAME_SNAPSHOT = "Snapshot";
    public static final String TASK_NAME_MAINTENANCE = "Maintenance";
    public static final String TASK_NAME_CATALOGCONDENSE = "CatalogCondense";


    // CHUNK TYPES
    public static final String CHUNK_TYPE_RESOLVE = "IBM_SVC2_RESOLVE_CHUNK";
    /**
     * Chunk type values follow the IBM_SVC2_*_CHUNK pattern, with a "20" suffix on the second
     * resolve variant.
     */
    public static final String CHUNK_TYPE_RESOLVE_20 ="IBM_SVC2_RESOLVE_CHUNK20"; 
    public static final String CHUNK_TYPE_SNAPSHOT = "IBM_SVC2_SNAPSHOT_CHUNK";
    public static final String CHUNK_TYPE_MAINTENANCE = "IBM_SVC2_MAINTENANCE_CHUNK";
    public static final String CHUNK_TYPE_CATALOGCONDENSE = "IBM_SVC2_CATALOGCONDENSE_CHUNK";

 // CHUNK EXECUTORS
    public static final String BEAN_CHUNK_RESOLVE = "ibmSvc2ResolveChunkExecutor";
    /**
     * Bean names for the chunk executors, one for each chunk kind listed above.
     */
    public static final String BEAN_CHUNK_RESOLVE_20 = "ibmSvc2ResolveChunkExecutor20";
    public static final String BEAN_CHUNK_SNAPSHOT = "ibmSvc2SnapshotChunkExecutor";
    public static final String BEAN_CHUNK_MAINTENANCE = "ibmSvc2MaintenanceChunkExecutor";
    public static final String BEAN_CHUNK_CATALOGCONDENSE = "ibmSvc2CatalogCondenseExecutor";
    
    // JOB TYPES
    public static final String ONE_STEP_JOB = "basicOneStepJob";
    
    // CATALOG PROVIDER
    public static final String CATALOG_PROVIDER = "catalogProvider";

    // METADATA PATH RECORD SEPARATOR
    public static final String METADATA_PATH_RECORD_SEPARATOR = "/";

    // METADATA KEY VALUE SEPARATOR
    public static final String METADATA_PATH_KEY_VALUE_SEPARATOR = ":";

    // URL path separator
    public static final String URL_PATH_SEPARATOR = "/";
    
    // STORAGE VENDORS
    public static final String STORAGE_VENDOR_IBM = "IBM";
    
    //Policy Spec Configuration Labels
    public static final String POLICY_SPEC_SCHEDULE = "schedule";

    //SUFFIX
    public static final String TRIGGER_SUFFIX = "/api/endeavour/trigger";
    /**
     * REST path suffixes; JM_SUFFIX matches the job path inside the executor's job endpoint.
     */
    public static final String JM_SUFFIX = "/api/endeavour/job";

    public static final String POLICY_SPEC_SOURCE_SPEC = "spec";
    /**
     * Keys for values held in the job context; ProtectionJobExecutorSWF stores its catalog
     * provider under the same "catalogProvider" value as CATALOG_PROVIDER.
     */
    public static final String JOB_CANCEL_REQUESTED = "JOB_CANCEL_REQUESTED";
    public static final String TASK_COMPLETION_STATUS = "TASK_COMPLETION_STATUS";

    // LifeCycle
    public static final String LIFECYCLE = "LIFECYCLE";

    //TASK_TYPE
    public static final String TASK_TYPE_ASSOCIATE_TRIGGERS = "IBMP_PROTECTION_ASSOCIATE_TRIGGER_TASK";

    // SUBPOLICY TYPES
    public static final String SNAPSHOT_SUBPOLICY = "SNAPSHOT";
	public static final String MIRROR_SUBPOLICY = "MIRROR";

    /**
     * Key names for source objects and source node details used in task parameters and context.
     */
    public static final String SOURCE_OBJECT_ENTRY = "SOURCE_ID"; 
	public static final String SOURCE_OBJECTS = "SOURCE_OBJECTS";  
	public static final String VOLUME = "Volumes";
	public static final String PARAMETER_SRC_NODEID = "SOURCE_NODEID";
	public static final String PARAMETER_SRC_NODENAME = "SOURCE_NODENAME";
	public static final String PARAMETER_SRC_VOLUME = "SOURCE_VOLUME";
	public static final String SOURCE_NODE_RESOLUTION = "SOURCE_NODE_RESOLUTION";
	public static final String PARAMETER_USE_NEWSESSIONID = "PARAMETER_USE_NEWSESSIONID";
}
