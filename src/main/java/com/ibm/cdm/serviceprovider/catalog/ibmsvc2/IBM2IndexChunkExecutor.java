/*
 * Catalogs one storage node per task. beforeExecution fetches the node over REST, adds its stored
 * credentials, opens a provider connection, clears the node's previous host info in the job's
 * catalog context and queues nine object scanners. The caller then takes scanners one at a time
 * from next and runs each through process, which collects its statistics and advances progress.
 * When the queue runs empty, next reports the combined totals to the job-wide statistics and the
 * status updater. The session, catalog context and status updater are shared by every scanner, so
 * beforeExecution must run before next or process, and afterExecution closes the connection.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.resourceprovider.misc.Credential;
import com.syncsort.dp.xsb.resourceprovider.misc.IBM2Misc;
import com.syncsort.dp.xsb.restclient.CustomRestTemplate;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;
import com.syncsort.dp.xsb.service.authentication.AuthService;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.JobCatalogStats;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * Holds per-task state (queue, progress, collected statistics), so prototype scope makes Spring
 * build a new instance each time one is requested instead of sharing one across tasks.
 */
@Component("spIBM2CatalogChunk")
@Scope(value = "prototype")
public class IBM2IndexChunkExecutor implements ChunkExecutor {

    /**
    * Name of the aggregated statistics entry over all objects
    */
    private final static String STATS_ALL_OBJECTS = "All objects";

    /**
     * IndexingStatistics constants
     */
    private static final String STATUS_TOTAL_OBJECTS = "Total objects";

    /**
    * Unique default communication timeout for catalog storage node
    */
    private static final int STORAGE_PROVIDER_DEFAULT_COMMN_TIMEOUT = 300;

    /**
    * Variable used for all logging activities
    */
    private static final Logger logger = LoggerFactory.getLogger(IBM2IndexChunkExecutor.class);

    /**
    * URI for given node
    */
    private String nodeURI;

    /**
    * Connection timeout to be used
    */
    private int connTimeout = STORAGE_PROVIDER_DEFAULT_COMMN_TIMEOUT;

    /**
    * TaskContext used to setup session and job context
    */
    private TaskContext taskContext;

    /**
    * Percent to update for each object executor
    */
    private double progressRate = 0;

    /**
    * Current progress in percentage
    */
    private double cumulativeProgress = 0;

    /**
    * Status updater that handles all progress update calls
    */
    private CatalogStatusUpdater statusUpdater;

    /**
    * corresponding node object
    */
    private IBM2ProviderNode node;

    /**
    * IBM SVC session created for this taskExecutor
    */
    private IBMSVC2Client session;

    /**
    * For Write catalog context
    */
    private IBM2CatalogProviderContext catCtx;

    /**
    * Queue of executors to scan different storage objects
    */
    private final Queue<GetProviderObjects> commandExecutors = new LinkedList<>();

    /**
    * List of all CatalogingStatistics related to correspomding
    * storage node
    */
    private final List<CatalogingStats> indexingStatistics = new ArrayList<>();

    /**
    * Autowired instance of IBM2Provicer to be used
    */
    @Autowired
    private IBMSVC2Provider ibm2Provider;

    /**
    * Autowired instance of EnumMessageSource to be used
    */
    @Autowired
    private EnumMessageSource messageSource;

    /**
     * Used only to open and then delete a login session for the REST call that fetches the node.
     */
    @Autowired
    private AuthService authService;

    /**
     * Supplies the node's username and password by node id, since the fetched node is filled in
     * with them afterwards.
     */
    @Autowired
    private IBM2Misc ibm2Misc;

    /**
     * Passed only to the system-info scanner; the other scanners do not receive it.
     */
    @Autowired
    private IBMSVC2DAO ibmSvc2DAO;

    @Override
    public void beforeExecution(final TaskContext context) {
        // Stored first because next and process read it for the cancel check and the
        // partial-status flag.
        this.taskContext = context;
        // The task creator must put this property in the context; if it is absent, the next line
        // throws a NullPointerException.
        final IBM2TaskInfo taskInfo = (IBM2TaskInfo) context.getProperty("IBM2_TASK_INFO");
        nodeURI = taskInfo.getSourceNodeURI();
        // A null timeout from the task info keeps the 300 default.
        connTimeout = taskInfo.getConnectionTimeout() != null ? taskInfo.getConnectionTimeout() : connTimeout;
        // Sets node and session, which the following lines dereference, so it must come before
        // them.
        createIBMSession(context.getJobsessionContext().getRunAsUserContext());
        //For Write Catalog
        this.catCtx = (IBM2CatalogProviderContext) taskContext.getJobsessionContext().getProperty("catalogProvider");
        // Removes the catalog entries of this host left by an earlier run, so the scanners' writes
        // replace them rather than add to them.
        catCtx.deletePreviousHostInfo(((CatalogProviderId) session.getCatProvId()).getHostName());
        this.statusUpdater = new CatalogStatusUpdater(context);
        statusUpdater.setStatus("server", node.getName());
        // Must come before calculateProgressRate: with an empty queue the rate would be 0 and
        // progress would never move.
        addCommandExecutors();
        calculateProgressRate();
    }

    @Override
    public Object next() {
        // On cancel, the remaining scanners stay queued and provideStatistics is skipped, so no
        // totals are reported for this node.
        if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
            final String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.TASK_STOPPING,
                    new Object[] { node.getName() });
            logger.info(message);
            return null;
        }

        // poll returns null instead of throwing once all scanners have been handed out.
        final GetProviderObjects commandExec = commandExecutors.poll();
        if (commandExec == null) {
            // The queue is drained, so totals are reported here before the null return signals the
            // end of the items.
            provideStatistics();
        }
        return commandExec;
    }

    @Override
    public Object process(final Object item) {
        // The item is a scanner previously returned by next.
        final GetProviderObjects commandExec = (GetProviderObjects) item;
        List<CatalogingStats> objStats = null;
        try {
            // A failure here is caught so that one object type cannot stop the scanners still in
            // the queue.
            objStats = commandExec.catalogProviderObject();
        } catch (Exception e) {
            // The error line carries only the exception message. The info line below logs the same
            // text with the full stack trace.
            logger.error(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_OBJECT_FAILED_TO_COMPLETE,
                    new Object[] { commandExec.getProviderObjectName() }) + " e=" + e.getMessage());
            logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_OBJECT_FAILED_TO_COMPLETE,
                    new Object[] { commandExec.getProviderObjectName() }), e);
            // Set PARTIAL flag in tasks context
            taskContext.setProperty("TASK_STATUS_PARTIAL", true);
        }
        // For Generate indexing and catalogingProviderTime statistics
        if (objStats != null && !objStats.isEmpty()) {
            // Results accumulate across calls until provideStatistics sums them.
            indexingStatistics.addAll(objStats);
        }
        // Runs even after a failure, so every scanner taken from the queue counts toward the
        // percent done.
        updateProgress();
        return null;
    }

    @Override
    public List<JobTaskParameters> consume(Object task) {
        // Cataloging a node spawns no follow-up tasks.
        return Collections.emptyList();
    }

    @Override
    public void afterExecution(final XSBStatus status) {
        // Closes the connection opened in createIBMSession.
        ibm2Provider.destroyConnection(session);
    }

    /**
    * Create connection for the corresponding node
    *
    * @return void
    */
    private void createIBMSession(final UserContext user) {
        this.node = getIBM2Node(nodeURI, user);
        // The connection uses the host address together with the credentials attached in
        // getIBM2Node.
        this.session = ibm2Provider.createConnection(new IBMSVC2ClientParam(node.getHostAddress(),
                node.getUsername(), node.getPassword()));
        // set catalog name
        session.setCatProvId(new CatalogProviderId.Builder(node.getName()).siteId(node.getSiteId())
                .nodeId(node.getId()).uniqueId(node.getUniqueId()).build());
    }

    /**
    * Rate of progress update for each object executor
    *
    * @return void
    */
    private void calculateProgressRate() {
        // 100/(total number of object executors in commandExecutors)
        this.progressRate = commandExecutors.size() > 0 ? 100 / (double) commandExecutors.size() : 0;
    }

    /**
    * For each CatalogObjectExecutor add statictics to
    * object statistics list
    *
    * @return void
    */
    private void provideStatistics() {
        // Accumulates the sums over all object types under the name "All objects".
        CatalogingStats totalStats = new CatalogingStats(STATS_ALL_OBJECTS);
        StringBuilder totalObjStat = new StringBuilder();
        for (final CatalogingStats objStat : indexingStatistics) {
            logger.debug(
                    messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_TOTAL_STATS,
                    new Object[] { node.getName(), objStat.getObjectName(), objStat.getObjectCount(),
                            objStat.getApiTime(), objStat.getPersistTime() }
                    ));
            totalStats.addApiTime(objStat.getApiTime());
            totalStats.addPersistTime(objStat.getPersistTime());
            totalStats.addObjectCount(objStat.getObjectCount());
            // Builds one combined text of name and count for each object type, logged as a single
            // job-log line below.
            totalObjStat.append(messageSource.getMessage(XSBEnv.getLogLocale(),
                    LogMessages.CATALOG_TOTAL_OBJECT_STATS_FORMAT,
                    new Object[] { objStat.getObjectName(), objStat.getObjectCount() }));
        }
        LogUtil.jobLog(
                logger,
                messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_TOTAL_OBJECT_STATS,
                        new Object[] { taskContext.getTaskId(), totalObjStat }));
        LogUtil.jobLog(
                logger,
                messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_TOTAL_STATS,
                new Object[] { node.getName(), totalStats.getObjectName(), totalStats.getObjectCount(),
                        totalStats.getApiTime(), totalStats.getPersistTime(), taskContext.getTaskId() }
                ));
        // A failure updating the job-wide totals only logs a warning, so the final status update
        // below is still sent.
        try {
            // The job executor creates this JobCatalogStats when it initializes the session. Each
            // node task adds its own totals to it.
            final JobCatalogStats jcs = (JobCatalogStats) taskContext.getJobsessionContext().getProperty("JOB_CATALOG_STATS");
            jcs.addObjectTotalCount(totalStats.getObjectCount());
            jcs.addApiTotalTime(totalStats.getApiTime());
            jcs.addPersistTotalTime(totalStats.getPersistTime());
            taskContext.getJobsessionContext().setProperty("JOB_CATALOG_STATS", jcs);
        } catch (Exception e) {
            logger.warn("IBMIndexChunkExecutor JobCatalogStats update failed: " +
                e.getLocalizedMessage());
        }
        // Reports the summed object count of all scanners as a string status field.
        statusUpdater.setStatus(STATUS_TOTAL_OBJECTS, totalStats.getObjectCount()+"");
        statusUpdater.sendStatusUpdate();
    }

    /**
    * Utility to update progress for overall node
    * by adding progress rate for each object executor
    * before passing to statusUpdater
    */
    private void updateProgress() {
        // With nine scanners the rate is 100/9 ≈ 11.11. After three scanners the total is 33.33,
        // which the int cast truncates to 33 rather than rounding.
        cumulativeProgress += progressRate;
        statusUpdater.setPercentDone((int) cumulativeProgress);
        statusUpdater.sendStatusUpdate();
    }

    /**
    * Utility to add all required object
    * executor for catalog of storage node
    *
    */
    private void addCommandExecutors() {
        // The FIFO queue makes this offer order the processing order: system info first, host
        // clusters last.
        commandExecutors.offer(new GetSystemInfo(ibm2Provider, session, catCtx, messageSource, statusUpdater, ibmSvc2DAO));
        commandExecutors.offer(new GetPortIp(ibm2Provider, session, catCtx, messageSource, statusUpdater));
        commandExecutors.offer(new GetHost(ibm2Provider, session, catCtx, messageSource, statusUpdater));
        commandExecutors.offer(new GetMDiskGroup(ibm2Provider, session, catCtx, messageSource, statusUpdater));
        commandExecutors.offer(new GetMDisk(ibm2Provider, session, catCtx, messageSource, statusUpdater));
        commandExecutors.offer(new GetVolumes(ibm2Provider, session, catCtx, messageSource, statusUpdater));
        commandExecutors.offer(new GetIoGroup(ibm2Provider, session, catCtx, messageSource, statusUpdater));
        commandExecutors.offer(new GetNodeCanister(ibm2Provider, session, catCtx, messageSource, statusUpdater));
        commandExecutors.offer(new GetHostCluster(ibm2Provider, session, catCtx, messageSource, statusUpdater));
    }

    /**
    * Gets IBM2Provider topology node
    *
    * @return IBM2ProviderNode - provider topology node with its credentials
    */
    private IBM2ProviderNode getIBM2Node(final String uri, final UserContext user) {

        // The session is deleted in the finally block, even when the fetch or the credential
        // lookup throws.
        final SessionIdentifier sessionId = authService.loginAsUser(user);
        try {

            // The request headers carry this session id, which authorizes the GET on the node URI.
            final HttpEntity<Object> request = HttpUtil.getHttpRequestWithHeaders(sessionId.getID());
            // The node is fetched using the scheme of its URI

            final ResponseEntity<IBM2ProviderNode> response =
                    new CustomRestTemplate()
                            .exchange(uri, HttpMethod.GET, request, IBM2ProviderNode.class);

            final IBM2ProviderNode ibmNode = response.getBody();

            // The REST response carries no credentials. They are looked up by node id and copied
            // onto the node before it is returned.
            final Credential credential = ibm2Misc.getCredential(ibmNode.getId());
            ibmNode.setUsername(credential.getUsername());
            ibmNode.setPassword(credential.getPassword());

            return ibmNode;
        } finally {
            authService.deleteSession(sessionId);
        }

    }

}
