package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

/**
 * 
 * Use for holding all constants to be used on different IBM service provider components
 * 
 */
public class IBM2ServiceProviderConstants {
    /**
     * Object model name to be used on policies and general operations
     */
    public static final String POLICY_TYPE = "com.ibm.cdm.serviceprovider.catalog.ibmsvc2";

    /**
     * Object model _previous_ name to be used on policies and general operations
     */
    public static final String POLICY_TYPE_1_2 = "CATALOG.IBM";

    /**
     * Task executor type names. They will be used by the job executer to identify the appropriate TaskExecutor bean
     */
    public static final String TASK_TYPE_RESOLVE = "IBM2_RESOLVE_TASK";
    /**
     * IBM2TaskExecutorInstanceFactory accepts these three names, ignoring case, and passes the
     * matched name to the task executor constructor.
     */
    public static final String TASK_TYPE_CATALOG = "IBM2_CATALOG_TASK";
    public static final String TASK_TYPE_MAINTENANCE = "IBM2_HLO_MAINTENANCE_TASK";

    /**
     * Chunk executor type names. They will be used by the task executer to identify the appropriate ChunkExecutor bean
     */
    public static final String CHUNK_TYPE_RESOLVE = "IBM2_RESOLVE_CHUNK";
    /**
     * IBM2TaskExecutor sets these as the step executor type of the task context.
     */
    public static final String CHUNK_TYPE_CATALOG = "IBM2_CATALOG_CHUNK";
    public static final String CHUNK_TYPE_MAINTENANCE = "IBM2_MAINTENANCE_CHUNK";

    /**
     * Constants to define the status of the policy.
     */
    public static final String POLICY_STATUS_STARTED = "Started";
    public static final String POLICY_STATUS_STOPPED = "Stopped";
    public static final String POLICY_STATUS_CANCELLED = "Cancelled";

    /**
     * Predefined one step job
     */
    public static final String ONE_STEP_JOB = "basicOneStepJob";

    /**
     * Names for major tasks
     */
    public static final String TASK_NAME_RESOLVE = "Resolve";
    /**
     * IBM2ResolveChunkExecutor uses this as the task type of each sub-job, and ONE_STEP_JOB as its
     * task name.
     */
    public static final String TASK_NAME_EXECUTE = "Catalog";

    /**
     * Predefined job parameter definitions
     */
    public static final String PRAMETER_JOB_INDEX = "JobIndex";

    /**
     * Policy definitions
     */
    public static final String POLICY_DEF_SOURCES = "source";
    /**
     * These are keys in the policy spec map; "source" must map to a list and "option" to a map or
     * null.
     */
    public static final String POLICY_DEF_OPTIONS = "option";
    public static final String POLICY_DEF_TIMEOUT = "timeout";

    /**
     * Tasks custom properties
     */
    public static final String TASK_PROPERTY_SERVER = "server";

    /**
     * Source spec definitions.
     */
    public static final String SOURCE_SPEC_NODE_URI = "href";
    /**
     * These are keys inside each source map; "href" becomes the source node URI and "name" becomes
     * the reported server name.
     */
    public static final String SOURCE_SPEC_NODE_NAME = "name";

    /**
     * Known job properties
     */
    public static final String IBM2_TASK_INFO = "IBM2_TASK_INFO";

    /**
     * Known task properties defined in service provider
     */
    public static final String TASK_STATUS_PARTIAL = "TASK_STATUS_PARTIAL";

    public static final String RETENTION = "retention";

    public static final String IBM2_CATALOG_PROVIDER = "catalogProvider";

    // Bean names
    static final String TASK_EXECUTOR_BEAN_NAME = "spIBM2TaskExecutor";
    static final String JOB_EXECUTER_BEAN_NAME = "spIBM2JobExecutor";
    static final String RESOLVE_CHUNK_BEAN_NAME = "spIBM2ResolveChunk";
    static final String CATALOG_CHUNK_BEAN_NAME = "spIBM2CatalogChunk";
    static final String MAINTENANCE_CHUNK_BEAN_NAME = "spIBM2MaintenanceChunk";

    /**
     * Private constructor as class has only static references
     */
    private IBM2ServiceProviderConstants() {
    }
}
