/*
 * Resolves a lifecycle sub-policy's source selection into IBM SVC2 provider nodes and turns each
 * resolved node into one snapshot task. beforeExecution reads the sub-policy parameters, logs in
 * as the run-as user, loads the source selection and builds a resolver from it. next() then hands
 * out a single placeholder item after resolving nodes, process() rejects an empty node list, and
 * consume() emits the snapshot task parameters. Progress is pushed through a TaskStatusUpdater at
 * the start and end of resolution, and afterExecution files a summary whose result depends on the
 * resolved nodes and the entries gathered in failedObjects. Calls must follow the order
 * beforeExecution, next, process/consume, afterExecution, because each step reads fields set by an
 * earlier one.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2.lifecycle.resolve;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.service.authentication.AuthService;
import com.syncsort.dp.xsb.serviceprovider.commons.CommonJobLogs;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.SummaryTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.TaskStatusUpdater;
import com.syncsort.dp.xsb.serviceprovider.commons.exception.InvalidPolicyDefinitionException;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionSourceSpecResolver;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.ProtectionSourceSpecResolutionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every lookup a fresh instance, so per-task state such as processed,
 * sourceNodes and failedObjects is never shared between tasks.
 */
@Component("ibmSvc2ResolveChunkExecutor20")
@Scope("prototype")
public class ResolveChunkExecutorSP implements ChunkExecutor {

    private static final Logger logger = LoggerFactory.getLogger(ResolveChunkExecutorSP.class);
    private TaskContext taskContext;
    /**
     * Makes next() yield at most one non-null item, so the executor handles exactly one chunk per
     * task.
     */
    private boolean processed = false;

    @Autowired(required = true)
    private AuthService authService;

    @Autowired
    private EnumMessageSource messageSource;

    @Autowired
    private ProtectionSourceSpecResolutionFactory sourceResolutionFactory;

    List<Object> sourceSelection;
    private ProtectionJobHelper jobHelper;

    private SummaryTaskInfo sti;
    private String subPolicyType;
    private String subPolicySubType;
    private String subPolicyName;
    private String subPolicyId;
    private String subPolicyLabel;
    /**
     * Maps each object that failed to resolve to its message. The end-of-resolution report sorts
     * keys by whether they contain "volume", and next() adds the key SOURCE_NODE_RESOLUTION when
     * node lookup throws.
     */
    private final Map<String, String> failedObjects = new HashMap<>();

    private TaskStatusUpdater taskStatusUpdate;
    private ProtectionSourceSpecResolver sourceSpecResolver;
    /**
     * Stays null until the resolver returns nodes in next(); afterExecution treats null or empty
     * as a failed resolution.
     */
    private List<IBM2ProviderNode> sourceNodes;

    /**
     * Publishes the sub-policy label and a "processing" entry under the resolve-jobdef key, then
     * sends both in one update.
     */
    void printTaskResolveStart() {
        String key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_SUBPOLICY_NAME);
        taskStatusUpdate.setStatus(key, subPolicyLabel);

        key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_RESOLVE_JOBDEF);
        String value = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_STATUS_PROCESSING);
        taskStatusUpdate.setStatus(key, value);
        taskStatusUpdate.sendStatusUpdate();
    }

    /**
     * Replaces the "processing" entry with the comma-joined names of the resolved nodes. For
     * example, nodes named A and B give "A,B". If there were failures, it also reports them split
     * into nodes and volumes.
     */
    void printTaskResolveEnd() {
        String key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_RESOLVE_JOBDEF);
        taskStatusUpdate.removeEntry(key);

        key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_RESOLVED_NODES);
        List<String> nodes = new ArrayList<>();
        for (IBM2ProviderNode node : sourceNodes) {
            nodes.add(node.getName());
        }
        taskStatusUpdate.setStatus(key, StringUtils.join(nodes.toArray(), ","));

        if (failedObjects.size() > 0) {
            List<String> failedNodes = new ArrayList<>();
            List<String> failedVolumes = new ArrayList<>();
            for (Map.Entry<String, String> entry : failedObjects.entrySet()) {
                // Any key that contains the substring "volume" anywhere counts as a volume. Every
                // other key, including SOURCE_NODE_RESOLUTION, is listed among the failed nodes.
                if (entry.getKey().contains("volume")) {
                    failedVolumes.add(entry.getKey());
                } else {
                    failedNodes.add(entry.getKey());
                }
            }
            if (failedNodes.size() > 0) {
                key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_FAILED_TO_RESOLVE_NODES);
                taskStatusUpdate.setStatus(key, StringUtils.join(failedNodes.toArray(), ","));
            }
            if (failedVolumes.size() > 0) {
                key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_FAILED_TO_RESOLVE_VOLUMES);
                taskStatusUpdate.setStatus(key, StringUtils.join(failedVolumes.toArray(), ","));
            }

        }
        taskStatusUpdate.sendStatusUpdate();

    }

    @Override
    public void beforeExecution(TaskContext context) {
        taskContext = context;
        taskStatusUpdate = new TaskStatusUpdater(context);
        jobHelper = (ProtectionJobHelper) taskContext.getJobsessionContext().getProperty("JOB_HELPER");

        subPolicyType = (String) taskContext.getParameters().getParameter("subpolicyType");
        subPolicySubType = (String) taskContext.getParameters().getParameter("subpolicySubType");
        subPolicyName = (String) taskContext.getParameters().getParameter("subpolicyName");
        subPolicyId = (String) taskContext.getParameters().getParameter("subpolicyId");
        // If no id was passed in the parameters, it is looked up from the sub-policy name through
        // the job helper.
        if (subPolicyId == null) {
            subPolicyId = jobHelper.getSubPoilicyId(subPolicyName);
        }
        subPolicyLabel = (String) taskContext.getParameters().getParameter("subpolicylabel");
        // The label falls back to the sub-policy name, so the status display always has a value
        // when the name is set.
        if (subPolicyLabel == null) {
            subPolicyLabel = subPolicyName;
        }

        sti = new SummaryTaskInfo(taskContext.getTaskId(), context.getParameters().getTaskType());

        // The session id from this login is handed to the resolver factory, which lets resolution
        // run with the run-as user's rights.
        SessionIdentifier session = authService.loginAsUser(taskContext.getJobsessionContext().getRunAsUserContext());

        // Must run before the resolver is built because it fills sourceSelection. It throws
        // InvalidPolicyDefinitionException when the selection is null, which aborts setup before
        // any status is sent.
        getSourceSelection();
        sourceSpecResolver = sourceResolutionFactory.getLifeCyclePolicyHelper(sourceSelection, session.getID(), taskContext.getJobsessionContext().getRunAsUserContext());

        printTaskResolveStart();
    }

    @Override
    public Object next() {
        if (processed == false) {
            processed = true;
            try {
                // If this call throws, sourceNodes keeps its earlier value (null on a fresh
                // instance), and afterExecution then reports FAILED.
                sourceNodes = sourceSpecResolver.getIBM2Nodes();
                failedObjects.putAll(sourceSpecResolver.getFailedSourceSelections());
                printTaskResolveEnd();
                // The returned object carries no data. Being non-null is what lets process() and
                // consume() run once.
                return new Object();

            } catch (Exception e) {
                // The exception text is folded into the localized message. That message is logged
                // and also recorded as a failure, and returning null ends the iteration without a
                // chunk.
                String msg = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_FAILED_FIND_SOURCE_NODES, new Object[]{e.getMessage()});
                logger.error(msg);
                failedObjects.put("SOURCE_NODE_RESOLUTION", msg);
                return null;
            }

        } else {
            return null;
        }
    }

    @Override
    public Object process(Object item) {
        if (item != null) {
            // A non-null item only comes from a successful next(), so sourceNodes is set here.
            // Resolving zero nodes is treated as an invalid policy definition rather than an empty
            // run.
            if (sourceNodes.size() < 1) {
                String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.ERROR_INVALID_POLICY_DEFN) + " (no source selection)";
                throw new InvalidPolicyDefinitionException(message);
            }
        }

        return item;
    }

    /**
     * Builds the parameters shared by every snapshot task: session id, a one-step task name,
     * weight 1 and the sub-policy type, subtype, name and label.
     */
    private JobTaskParameters getTaskParameters() {
        JobTaskParameters jp = new JobTaskParameters();
        jp.setJobsessionId(taskContext.getSessionId());
        jp.setTaskName("basicOneStepJob");
        jp.setWeight(1);
        jp.setParameter("subpolicyType", subPolicyType);
        jp.setParameter("subpolicySubType", subPolicySubType);
        jp.setParameter("subpolicyName", subPolicyName);
        jp.setParameter("subpolicylabel", subPolicyLabel);

        return jp;
    }

    private List<JobTaskParameters> getSnapshotTasks() {
        List<JobTaskParameters> jobParams = new ArrayList<>();

        // A pending cancel request yields an empty list, so no snapshot tasks are scheduled.
        if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
            return jobParams;
        }

        int index = 0;
        for (IBM2ProviderNode node : sourceNodes) {
            JobTaskParameters jp = getTaskParameters();

            jp.setTaskExecutorType("IBM_SVC2_SNAPSHOT_TASK");
            jp.setTaskType("Snapshot(" + node.getName() + ")");
            // The running index keeps resource ids unique even if a node id repeats. For example,
            // session s1 with node n7 first in the list gives "s1_n7_0".
            jp.setResourceId(taskContext.getSessionId() + "_" + node.getId() + "_" + index++);
            jp.setParameter("SOURCE_NODEID", node.getId());
            jp.setParameter("SOURCE_NODENAME", node.getName());
            jobParams.add(jp);
        }

        return jobParams;
    }

    /**
     * The node name is appended to the status key, so each node gets its own selected-volumes
     * entry instead of overwriting another node's.
     */
    void printSelectedVolumes(String nodeName, List<String> selectedVols) {
        String key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_SELECTED_VOLUMES) + " (" + nodeName + ")";
        taskStatusUpdate.setStatus(key, StringUtils.join(selectedVols.iterator(), ","));
        taskStatusUpdate.sendStatusUpdate();
    }

    List<IBMSVC2Volume> getVolumes(IBM2ProviderNode node) {
        List<IBMSVC2Volume> ibmVolumes = new ArrayList<>();

        // Fetches the node's volumes from the resolver, passing the sub-policy's skip-FC-target
        // option. The volume names are then logged and published per node before the list is
        // returned.
        ibmVolumes = sourceSpecResolver.getIBM2Volumes(node, jobHelper.getSkipFCTargetVolumeOption(subPolicyName), true);

        List<String> selectedVols = new ArrayList<>();
        for (IBMSVC2Volume vol : ibmVolumes) {
            selectedVols.add(vol.getName());
        }

        logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.SNAPSHOT_VOLUME_SELECTION, new Object[]{node.getName(), StringUtils.join(selectedVols.iterator(), ",")}));

        printSelectedVolumes(node.getName(), selectedVols);

        return ibmVolumes;

    }

    @Override
    public List<JobTaskParameters> consume(Object item) {
        // The item is ignored. Tasks are built from sourceNodes gathered in next().
        return getSnapshotTasks();
    }

    /**
     * Overrides the incoming status. No resolved nodes gives FAILED, otherwise any recorded
     * failure gives PARTIAL, otherwise the caller's status is kept. The failure map is attached to
     * the summary under the type RESOLUTION.
     */
    @Override
    public void afterExecution(XSBStatus status) {
        // Source node resolution may have failed before any nodes were set
        if (sourceNodes == null || sourceNodes.size() == 0) {
            status = XSBStatus.FAILED;
        } else if (failedObjects.size() > 0) {
            status = XSBStatus.PARTIAL;
        }
        // A null status, which is possible only when nodes resolved with no failures, is recorded
        // as UNKNOWN.
        sti.setExecutionResult(status == null ? XSBStatus.UNKNOWN : status);
        SummaryTaskInfo.AdditionalInfo info = new SummaryTaskInfo.AdditionalInfo();
        info.setFailedObjects(failedObjects);
        info.setType("RESOLUTION");
        List<SummaryTaskInfo.AdditionalInfo> infoList = new ArrayList<>();
        infoList.add(info);
        sti.setAdditionalInfo(infoList);
        JobAndTaskContextUtils.addSummaryTaskInfo(taskContext, sti);
        CommonJobLogs.jobLogEndPolicyResolution(logger, taskContext.getSessionId(), sti);
    }

    /**
     * Fetches the selection for the sub-policy from the job helper. A null result is reported as
     * "source is not primary" and stops setup with an exception.
     */
    void getSourceSelection() {
        sourceSelection = jobHelper.getSourceSelection(subPolicyName);
        if (sourceSelection == null) {
            String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.ERROR_INVALID_POLICY_DEFN) + " (source is not primary)";
            throw new InvalidPolicyDefinitionException(message);
        }

    }

}
