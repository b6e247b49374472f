// Stand-in for the host server's framework (not part of this project's code): lists the policies a maintenance task looks after and cleans up after deleted ones.
package com.syncsort.dp.xsb.serviceprovider.commons;

import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ApiFilterUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.Policies.Policy;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class MaintenanceChunkHelper {

    private static final Logger logger = LoggerFactory.getLogger(MaintenanceChunkHelper.class);

    @Autowired
    private PolicyUtils policyUtils;

    public void setPolicyUtils(PolicyUtils policyUtils) {
        this.policyUtils = policyUtils;
    }

    /** The policies of the type, in a list the caller may change. */
    public List<Policy> getPolicies(String policyType, String catalogName, UserContext user) {
        List<Policy> policies = new ArrayList<Policy>(policyUtils.getAllPolicies(policyType, user));
        logger.info(catalogName + " maintenance: " + policies.size() + " policies of type " + policyType);
        return policies;
    }

    /**
     * For a deleted policy, removes every object its jobs wrote (job id = policy id) from each
     * catalog and forgets the policy. Sets the task's CLEANUP_TASK_STATUS.
     */
    public void cleanup(Policy policy, List<MaintenanceProviderContext> contexts, TaskContext taskContext) {
        if (!policy.isLogicalDelete()) {
            taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.COMPLETED);
            return;
        }
        UserContext user = taskContext.getJobsessionContext() == null ? null
                : taskContext.getJobsessionContext().getRunAsUserContext();
        try {
            String filter = ApiFilterUtils.getFilterString(ApiFilterUtils.getFilterSpec("jobId", "=", policy.getId()));
            for (MaintenanceProviderContext context : contexts) {
                if (context == null) {
                    continue;
                }
                for (Object type : context.getTypes().values()) {
                    if (type instanceof DTOProviderBase) {
                        context.delete((DTOProviderBase) type, filter,
                                XSBFilterCriteria.CollectionCriteria.BASEANDVERSION.name());
                    }
                }
            }
            policy.setPurged(true);
            policyUtils.policyMaintained(policy, user);
            LogUtil.jobLog(logger, "Cleaned up after deleted policy " + policy.getName());
            taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.COMPLETED);
        } catch (RuntimeException e) {
            policy.setCleanupFailed(true);
            taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.FAILED);
            throw e;
        }
    }
}
