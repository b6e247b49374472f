/*
 * Resolves which source nodes a storage-workflow policy protects and turns them into snapshot
 * tasks, one per node for each root sub-policy, while reporting progress and failures to the
 * policy status. The code expects beforeExecution first, to read the session helpers and build the
 * source-spec resolver. Then next resolves the nodes once, process rejects an empty node list,
 * consume builds the task list, and afterExecution records a summary. Node lists, failures and the
 * current sub-policy fields live in instance state shared across these calls, and the prototype
 * scope gives each injection its own copy of that state.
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
import com.syncsort.dp.xsb.serviceprovider.commons.CommonJobLogs;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.SummaryTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.TaskStatusUpdater;
import com.syncsort.dp.xsb.serviceprovider.commons.exception.InvalidPolicyDefinitionException;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionJobHelperSWF;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionSourceSpecResolver;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.StorageWorkFlowHelper;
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
 * Prototype scope matters because fields such as processed, sourceNodes and failedObjects belong
 * to one execution and must not leak into another.
 */
@Component("ibmSvc2ResolveChunkExecutor")
@Scope(value = "prototype")
public class ResolveChunkExecutorSWF implements ChunkExecutor
{
    private static final Logger logger = LoggerFactory.getLogger(ResolveChunkExecutorSWF.class);

    private TaskContext taskContext;
    /**
     * Set by the first next call so that the resolution runs and the marker item is returned only
     * once.
     */
    private boolean processed = false;

    @Autowired
    private EnumMessageSource messageSource;

    @Autowired
    private ProtectionSourceSpecResolutionFactory sourceResolutionFactory;

    /**
     * Set by getSourceSelection from the job helper and passed to the resolver factory; it is
     * never null after beforeExecution returns.
     */
    List<Object> sourceSelection;

    private ProtectionJobHelperSWF jobHelper;
    private StorageWorkFlowHelper swfHelper;

    private SummaryTaskInfo sti;
    private String swfName;
    private String swfID;

    /**
     * Hold the sub-policy currently handled in consume's loop; getTaskParameters reads them, so
     * they must be assigned before getSnapshotTasks runs.
     */
    private String subPolicyType;
    private String subPolicySubType;
    private String subPolicyName;
    private String subPolicyId;
    private String subPolicyLabel;

    /**
     * Maps each unresolved source or volume name to its failure message; any entry turns a
     * successful run into PARTIAL in afterExecution.
     */
    private final Map<String, String> failedObjects = new HashMap<String, String>();

    private TaskStatusUpdater taskStatusUpdate;
    private ProtectionSourceSpecResolver sourceSpecResolver;
    /**
     * Filled only when the resolver succeeds in next; it stays null if resolution threw.
     */
    private List<IBM2ProviderNode> sourceNodes;

    /**
     * Report the start of job definition resolution at policy status
     */
    void printTaskResolveStart()
    {
        String key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_STORAGE_WORKFLOW_NAME);

        taskStatusUpdate.setStatus(key, swfName);

        key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_RESOLVE_JOBDEF);
        String value = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_STATUS_PROCESSING);

        taskStatusUpdate.setStatus(key, value);

        taskStatusUpdate.sendStatusUpdate();
    }

    /**
     * Report resolved nodes and failed nodes/volumes at policy status
     */
    void printTaskResolveEnd()
    {
        // The "processing" entry added by printTaskResolveStart is removed here, so this must run
        // after that method and before the final update.
        String key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_RESOLVE_JOBDEF);
        taskStatusUpdate.removeEntry(key);

        key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_RESOLVED_NODES);

        List<String> nodes = new ArrayList<String>();
        for (IBM2ProviderNode node : sourceNodes)
        {
            nodes.add(node.getName());
        }

        taskStatusUpdate.setStatus(key, StringUtils.join(nodes.toArray(), ","));

        if (failedObjects.size() > 0)
        {
            List<String> failedNodes = new ArrayList<String>();
            List<String> failedVolumes = new ArrayList<String>();

            for (Map.Entry<String, String> entry : failedObjects.entrySet())
            {
                // Entries are split by whether the key contains "volume"; any other key, such as
                // "SOURCE_NODE_RESOLUTION", is counted as a failed node.
                if (entry.getKey().contains("volume"))
                {
                    failedVolumes.add(entry.getKey());
                }
                else
                {
                    failedNodes.add(entry.getKey());
                }
            }

            if (failedNodes.size() > 0)
            {
                key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_FAILED_TO_RESOLVE_NODES);
                taskStatusUpdate.setStatus(key, StringUtils.join(failedNodes.toArray(), ","));
            }

            if (failedVolumes.size() > 0)
            {
                key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_FAILED_TO_RESOLVE_VOLUMES);
                taskStatusUpdate.setStatus(key, StringUtils.join(failedVolumes.toArray(), ","));
            }
        }

        taskStatusUpdate.sendStatusUpdate();
    }

    @Override
    public void beforeExecution(TaskContext context)
    {
        taskContext = context;

        taskStatusUpdate = new TaskStatusUpdater(context);

        // Workflow name and ID come from the task parameters; the ID is used later in consume to
        // look up the root sub-policies.
        swfName = (String) taskContext.getParameters().getParameter("storageworkflowname");
        swfID = (String) taskContext.getParameters().getParameter("storageworkflowid");

        sti = new SummaryTaskInfo(taskContext.getTaskId(), context.getParameters().getTaskType());

        // Both helpers are read from the job session context, so whatever set up the session must
        // have stored them under these keys before this executor runs.
        jobHelper = (ProtectionJobHelperSWF) taskContext.getJobsessionContext().getProperty("JOB_HELPER");
        swfHelper = (StorageWorkFlowHelper) taskContext.getJobsessionContext().getProperty("SWF_HELPER");

        SessionIdentifier session = (SessionIdentifier) taskContext.getJobsessionContext().getProperty("userSessionId");

        // Throws InvalidPolicyDefinitionException when the policy has no source selection, so the
        // resolver and the status report are never reached in that case.
        getSourceSelection();

        sourceSpecResolver = sourceResolutionFactory.getLifeCyclePolicyHelper(sourceSelection, session.getID(),
                taskContext.getJobsessionContext().getRunAsUserContext());

        printTaskResolveStart();
    }

    @Override
    public Object next()
    {
        if (!processed)
        {
            processed = true;

            try
            {
                // Resolution happens here rather than in beforeExecution, so a failure is caught,
                // logged and recorded instead of aborting setup.
                sourceNodes = sourceSpecResolver.getIBM2Nodes();

                failedObjects.putAll(sourceSpecResolver.getFailedSourceSelections());

                printTaskResolveEnd();

                // put any non-null object to let consume() method
                // create task parameter
                return new Object();
            }
            catch (Exception e)
            {
                String msg = messageSource.getMessage(XSBEnv.getLogLocale(),
                        LogMessages.PROTECTION_FAILED_FIND_SOURCE_NODES, new Object[] { e.getMessage() });

                logger.error(msg);

                // Recording the failure here, while sourceNodes stays null, makes afterExecution
                // report FAILED.
                failedObjects.put("SOURCE_NODE_RESOLUTION", msg);

                return null;
            }
        }
        else
        {
            // A second call ends the item stream.
            return null;
        }
    }

    @Override
    public Object process(Object item)
    {
        // Fails the policy when resolution succeeded but found no nodes; a null item passes
        // through untouched.
        if (item != null && sourceNodes.size() < 1)
        {
            String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.ERROR_INVALID_POLICY_DEFN)
                    + " (no source nodes resolved)";

            throw new InvalidPolicyDefinitionException(message);
        }

        return item;
    }

    private JobTaskParameters getTaskParameters()
    {
        JobTaskParameters jp = new JobTaskParameters();
        jp.setJobsessionId(taskContext.getSessionId());
        // Every task built here starts from these shared values plus the current sub-policy
        // fields; callers then add the executor type and node details.
        jp.setTaskName("basicOneStepJob");
        jp.setWeight(1);

        jp.setParameter("subpolicyType", subPolicyType);
        jp.setParameter("subpolicySubType", subPolicySubType);
        jp.setParameter("subpolicyName", subPolicyName);
        jp.setParameter("subpolicyId", subPolicyId);
        jp.setParameter("subpolicylabel", subPolicyLabel);
        jp.setParameter("storageworkflowname", swfName);

        return jp;
    }

    /**
     * Create snapshot tasks for all source nodes
     */
    private List<JobTaskParameters> getSnapshotTasks()
    {
        List<JobTaskParameters> jobParams = new ArrayList<JobTaskParameters>();

        // go no further if cancelled by user
        if (JobAndTaskContextUtils.isJobCancelRequested(taskContext))
        {
            return jobParams;
        }

        int index = 0;
        for (IBM2ProviderNode node : sourceNodes)
        {
            JobTaskParameters jp = getTaskParameters();

            jp.setTaskExecutorType("IBM_SVC2_SNAPSHOT_TASK");
            jp.setTaskType("Snapshot(" + node.getName() + ")");

            // The running index keeps IDs distinct within one call even if a node repeats; for
            // session "S1" and node "7" first in the list the ID is "S1_7_0". The index restarts
            // at 0 on each call.
            jp.setResourceId(taskContext.getSessionId() + "_" + node.getId() + "_" + (index++));
            jp.setParameter("SOURCE_NODEID", node.getId());
            jp.setParameter("SOURCE_NODENAME", node.getName());

            jobParams.add(jp);
        }

        return jobParams;
    }

    /**
     * Reads the "createconsistencygroup" flag from the "option" map of the policy snapshot spec;
     * it returns false when the spec is null or the flag is absent.
     */
    private boolean isConsistencyGroupEnabled()
    {
        Object spec = taskContext.getJobsessionContext().getPolicySnapshot().getSpec();
        if (spec != null)
        {
            Map<String, Object> options = (Map<String, Object>) ((Map<String, Object>) spec).get("option");
            Boolean cc = (Boolean) options.get("createconsistencygroup");
            if (cc != null)
            {
                return cc.booleanValue();
            }
        }

        return false;
    }

    /**
     * Print resolved volumes at policy status
     */
    void printSelectedVolumes(String nodeName, List<String> selectedVols)
    {
        String key = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.PROTECTION_SELECTED_VOLUMES) + " ("
                + nodeName + ")";
        // The node name is part of the status key, so each node gets its own selected-volumes
        // entry instead of overwriting another's.
        taskStatusUpdate.setStatus(key, StringUtils.join(selectedVols.iterator(), ","));

        taskStatusUpdate.sendStatusUpdate();
    }

    /**
     * Resolve the volumes of a node, log and report the selection
     */
    List<IBMSVC2Volume> getVolumes(IBM2ProviderNode node)
    {
        List<IBMSVC2Volume> ibmVolumes = new ArrayList<IBMSVC2Volume>();

        // The skip-FlashCopy-target option is looked up by subPolicyName, so the field must
        // already hold the intended sub-policy when this is called.
        ibmVolumes = sourceSpecResolver.getIBM2Volumes(node,
                jobHelper.getSkipFCTargetVolumeOption(subPolicyName), true);

        List<String> selectedVols = new ArrayList<String>();
        for (IBMSVC2Volume vol : ibmVolumes)
        {
            selectedVols.add(vol.getName());
        }

        // Logs the node and its comma-joined volume names before they are shown in the policy
        // status.
        logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.SNAPSHOT_VOLUME_SELECTION,
                new Object[] { node.getName(), StringUtils.join(selectedVols.iterator(), ",") }));

        printSelectedVolumes(node.getName(), selectedVols);

        return ibmVolumes;
    }

    @Override
    public List<JobTaskParameters> consume(Object item)
    {
        List<Object> subPolicies = swfHelper.getRootSubPoliciesForTrigger(swfID);

        List<JobTaskParameters> jobTaskParameters = new ArrayList<JobTaskParameters>();

        // count starts at the number of root sub-policies and drops by one for each one with
        // incremental FlashCopy when there are several. With two sub-policies, both incremental,
        // count reaches 0 and the policy is rejected; with a single sub-policy it stays 1.
        int count = subPolicies.size();
        boolean hasSafeguardSubPolicy = false;

        for (Object subPolicy : subPolicies)
        {
            subPolicyName = (String) ((Map) subPolicy).get("name");

            subPolicyId = jobHelper.getSubPoilicyId(subPolicyName);
            subPolicyType = jobHelper.getSubPolicyType(subPolicyName);
            subPolicySubType = jobHelper.getSubPolicySubType(subPolicyName);
            subPolicyLabel = jobHelper.getLabel(subPolicyName);

            boolean isIncrementalEnabled = jobHelper.getIncrementalFlashCopyOption(subPolicyName);
            if (isIncrementalEnabled && subPolicies.size() > 1)
            {
                count--;
            }

            // Every resolved node gets a snapshot task for each root sub-policy, so two
            // sub-policies over three nodes give six tasks.
            jobTaskParameters.addAll(getSnapshotTasks());
        }

        if (subPolicies.size() > 1 && hasSafeguardSubPolicy)
        {
            String message = messageSource.getMessage(XSBEnv.getLogLocale(),
                    LogMessages.ERROR_SAFEGUARD_WITH_OTHER_SUBPOLICY);
            logger.error(message);

            throw new InvalidPolicyDefinitionException(message);
        }

        if (count == 0)
        {
            String message = messageSource.getMessage(XSBEnv.getLogLocale(),
                    LogMessages.ERROR_MULTIPLE_INCREMETAL_FLASHCOPY);
            logger.error(message);

            throw new InvalidPolicyDefinitionException(message);
        }

        // The snapshot tasks are handed to a helper that wraps them with pre- and post-snapshot
        // job tasks from the session context.
        return JobAndTaskContextUtils.addPreAndPostSnapJobTask(taskContext.getJobsessionContext(), jobTaskParameters);
    }

    @Override
    public void afterExecution(XSBStatus status)
    {
        // The incoming status is overridden: no resolved nodes means FAILED, any recorded failure
        // means PARTIAL, otherwise the given status stands and a null becomes UNKNOWN.
        if (sourceNodes == null || sourceNodes.size() == 0)
        {
            status = XSBStatus.FAILED;
        }
        else
        {
            if (failedObjects.size() > 0)
            {
                status = XSBStatus.PARTIAL;
            }
        }

        sti.setExecutionResult(status == null ? XSBStatus.UNKNOWN : status);

        SummaryTaskInfo.AdditionalInfo info = new SummaryTaskInfo.AdditionalInfo();
        // The failure map goes into the summary as one RESOLUTION entry so the job summary can
        // list what did not resolve.
        info.setFailedObjects(failedObjects);
        info.setType("RESOLUTION");

        List<SummaryTaskInfo.AdditionalInfo> infoList = new ArrayList<SummaryTaskInfo.AdditionalInfo>();
        infoList.add(info);

        sti.setAdditionalInfo(infoList);

        JobAndTaskContextUtils.addSummaryTaskInfo(taskContext, sti);

        CommonJobLogs.jobLogEndPolicyResolution(logger, taskContext.getSessionId(), sti);
    }

    /**
     * Load the source selection of the policy; fail if none is specified
     */
    void getSourceSelection()
    {
        // A null selection fails the policy, but an empty list is accepted here and passed on to
        // the resolver.
        sourceSelection = jobHelper.getSourceSelection();

        if (sourceSelection == null)
        {
            String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.ERROR_INVALID_POLICY_DEFN)
                    + " (no source specified)";

            throw new InvalidPolicyDefinitionException(message);
        }

    }
}
