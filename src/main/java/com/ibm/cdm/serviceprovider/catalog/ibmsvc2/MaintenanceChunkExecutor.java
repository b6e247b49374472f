/*
 * Cleans up, one policy per chunk item, the IBM2 catalog policies that the job's run-as user can
 * see. beforeExecution loads the policy list and, only if it is non-empty, builds one provider
 * context over a connected ibmsvc2 catalog. next then removes policies from the front until the
 * list runs out or a stop is requested. process passes each policy to the shared helper and
 * records the failures, and consume creates no follow-up tasks. afterExecution turns the failure
 * count into the CLEANUP_TASK_STATUS task property, which IBM2TaskExecutor also reads when a
 * maintenance task ends.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.serviceprovider.commons.MaintenanceChunkHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.MaintenanceProviderContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.Policies.Policy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Implements the basic operation to cleanup one policy
 *
 */
@Component(value = IBM2ServiceProviderConstants.MAINTENANCE_CHUNK_BEAN_NAME)
@Scope(value = BeanDefinition.SCOPE_PROTOTYPE)
public class MaintenanceChunkExecutor implements ChunkExecutor {

    private static final Logger logger = LoggerFactory.getLogger(MaintenanceChunkExecutor.class);

    @Autowired
    private EnumMessageSource messageSource;

    @Autowired
    private MaintenanceChunkHelper maintenanceChunkHelper;

    @Autowired
    private CatalogFactory catalogFactory;

    private List<Policy> policies;

    private TaskContext taskContext;

    private MaintenanceProviderContext HLOCatCtx;

    /**
     * Keyed by policy name, so two failed policies with the same name count once. The value is the
     * exception message, or empty when the helper only reported a non-completed status.
     */
    private final Map<String, String> failedPolicies = new HashMap<>();

    /**
     * Stays 0 when no policies were found, because the early return skips the assignment below.
     */
    private int totalPolicies = 0;

    /**
     * Get a list of policies that this factory supports.
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#beforeExecution(com.syncsort.dp.xsb.job.TaskContext)
     */
    @Override
    public void beforeExecution(TaskContext context) {
        this.taskContext = context;

        JobsessionContext jobSession = this.taskContext.getJobsessionContext();

        this.policies = this.maintenanceChunkHelper.getPolicies(IBM2ServiceProviderConstants.POLICY_TYPE, "IBM HLO Catalog", jobSession.getRunAsUserContext());

        // An empty list returns before any catalog connection is made, leaving HLOCatCtx null.
        // next then finds nothing to hand out, so process never sees the null context.
        if (this.policies.size() == 0) {
            return;
        }
        // A single context is built here and shared by every policy that process cleans up.
        this.HLOCatCtx =
                new IBM2CatalogProviderContext((IBM2CatalogProvider) this.catalogFactory.getCatalog("ibmsvc2", null).connect(null),
                        jobSession, this.messageSource);

        this.totalPolicies = this.policies.size();
    }

    /**
     * return next policy to be cleanup
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#next()
     */
    @Override
    public Object next() {
      /* Stop handing out policies once a stop has been requested */
      if (JobAndTaskContextUtils.isJobCancelRequested(this.taskContext)) {
                logger.info(this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.TASK_CLEANUP_STOP_REQUESTED));
                // Policies still in the list are dropped without being cleaned or counted as
                // failed. As a result, afterExecution can report no failure even though the run
                // stopped early.
                return null;
      }
        Policy policy = null;
        if (this.policies.size() != 0) {
            // Removing from the front uses up the list, so null is returned once every policy has
            // been handed out.
            policy = this.policies.remove(0);
        }
        return policy;
    }

    /**
     * cleanup a policy using the HLO catalog provider context
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#process(java.lang.Object)
     */
    @Override
    public Object process(Object item) {
        Policy policy = (Policy) item;
        try {
            this.maintenanceChunkHelper.cleanup(policy, Arrays.asList(new MaintenanceProviderContext[] { this.HLOCatCtx }), this.taskContext);

            // The helper reports its outcome through this task property rather than a return
            // value. A null status leaves the policy out of the failure count.
            XSBStatus status = (XSBStatus) this.taskContext.getProperty("CLEANUP_TASK_STATUS");

            if ((status != null) && (!status.equals(XSBStatus.COMPLETED))) {
                this.failedPolicies.put(policy.getName(), "");
            }
        } catch (Exception e) {
            String message = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CLEANUP_FAILED, new Object[] { policy.getName(), e.getMessage() });
            logger.error(message);
            logger.info(message, e);

            // Both failure paths end in the same map. Only the number of entries matters to
            // afterExecution.
            this.failedPolicies.put(policy.getName(), e.getMessage());
        }
        // Returns no item, because the cleanup itself is the work and consume has nothing to turn
        // into tasks.
        return null;
    }

    /**
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#consume(java.lang.Object)
     */
    @Override
    public List<JobTaskParameters> consume(Object item) {
        return null;
    }

    /**
     * Update the task status based on the policies clean state.
     *
     * (@inheritDoc)
     *
     * @see com.syncsort.dp.xsb.job.executor.ChunkExecutor#afterExecution(com.syncsort.dp.xsb.commons.policy.XSBStatus)
     */
    @Override
    public void afterExecution(XSBStatus status) {
      // Example: with 3 policies, 3 failures set FAILED and 1 failure sets PARTIAL. With 0
      // failures the property is not touched here, so it keeps whatever value the helper last
      // stored.
      if (this.failedPolicies.size() != 0) {
          if (this.failedPolicies.size() == this.totalPolicies) {
              this.taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.FAILED);
          } else {
              /* Some policies are failed */
              this.taskContext.setProperty("CLEANUP_TASK_STATUS", XSBStatus.PARTIAL);
          }
      }
    }
}
