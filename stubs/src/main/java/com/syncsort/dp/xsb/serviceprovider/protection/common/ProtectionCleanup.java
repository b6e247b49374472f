// Stand-in for the host server's framework (not part of this project's code): removes what a deleted protection policy left in the "recovery" catalog.
package com.syncsort.dp.xsb.serviceprovider.protection.common;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ApiFilterUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.Policies.Policy;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.type.ProtectionTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.helper.vmware.type.RecoveryPoint;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtectionCleanup {

    private static final Logger logger = LoggerFactory.getLogger(ProtectionCleanup.class);
    private static final String ALL = XSBFilterCriteria.CollectionCriteria.BASEANDVERSION.name();

    private final CatalogFactory catalogFactory;
    private final PolicyUtils policyUtils;

    public ProtectionCleanup(CatalogFactory catalogFactory, PolicyUtils policyUtils) {
        this.catalogFactory = catalogFactory;
        this.policyUtils = policyUtils;
    }

    /**
     * Deletes the recovery points and task records of the policy and every object its jobs
     * cataloged, then forgets the policy. Sets the task's CLEANUP_TASK_STATUS; on failure the
     * policy is marked cleanupFailed.
     */
    public void cleanupPolicy(Policy policy, TaskContext taskContext) {
        UserContext user = taskContext.getJobsessionContext() == null ? null
                : taskContext.getJobsessionContext().getRunAsUserContext();
        try {
            RecoveryVmwareCatalogProvider catalog = (RecoveryVmwareCatalogProvider) catalogFactory
                    .getCatalog("recovery", null).connect(null);
            Object policyId = toPolicyId(policy.getId());
            String byPolicy = ApiFilterUtils.getFilterString(ApiFilterUtils.getFilterSpec("policyId", "=", policyId));

            Set<String> jobIds = new LinkedHashSet<String>(policy.getJobIds());
            for (ProtectionTaskInfo task : catalog.query(new ProtectionTaskInfo(), byPolicy, null, 0, 0, ALL)) {
                if (task.getJobId() != null) {
                    jobIds.add(task.getJobId());
                }
            }
            if (!jobIds.isEmpty()) {
                String byJob = ApiFilterUtils.getFilterString(
                        ApiFilterUtils.getFilterSpec("jobId", "IN", new ArrayList<String>(jobIds)));
                List<DTOBase> types = new ArrayList<DTOBase>();
                types.add(new IBMSVC2VolumeSnapshot());
                types.add(new IBMSVC2Volume());
                types.add(new IBMSVC2EmulatedConsistGroup());
                types.add(new IBMSVC2SystemInfo());
                types.add(new RecoveryPoint());
                types.add(new ProtectionTaskInfo());
                for (DTOBase type : types) {
                    catalog.delete(type, byJob, ALL);
                }
            }
            catalog.delete(new RecoveryPoint(), byPolicy, ALL);
            catalog.delete(new ProtectionTaskInfo(), byPolicy, ALL);

            policy.setPurged(true);
            policyUtils.policyMaintained(policy, user);
            LogUtil.jobLog(logger, "Cleaned up after deleted policy " + policy.getName() + " (jobs " + jobIds + ")");
            taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.COMPLETED);
        } catch (RuntimeException e) {
            logger.error("Cleanup of policy " + policy.getName() + " failed: " + e.getMessage());
            policy.setCleanupFailed(true);
            taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.FAILED);
        }
    }

    private static Object toPolicyId(String id) {
        try {
            return id == null ? null : Long.valueOf(id);
        } catch (NumberFormatException e) {
            return id;
        }
    }
}
