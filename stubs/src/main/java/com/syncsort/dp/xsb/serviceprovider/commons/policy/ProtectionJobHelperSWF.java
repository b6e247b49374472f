// Stand-in for the host server's framework (not part of this project's code): the job helper for policies whose sub-policies come from their storage workflows (SLAs).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.StorageWorkFlowHelperFactory;

import java.util.List;
import java.util.Map;

public class ProtectionJobHelperSWF extends ProtectionJobHelper {

    private final StorageWorkFlowHelper swfHelper;

    public ProtectionJobHelperSWF(JobEvent jobEvent, StorageWorkFlowHelperFactory swfHelperFactory,
            EnumMessageSource messageSource) {
        super(jobEvent, messageSource);
        this.swfHelper = swfHelperFactory.getStorageWorkflowHelper(spec, policyJobInfo());
    }

    @Override
    protected List<Map<String, Object>> getSubPolicyMaps() {
        return swfHelper.getAllSubPolicies();
    }

    /** The policy's source list (every sub-policy of a storage workflow starts from it). */
    @SuppressWarnings("unchecked")
    public List<Object> getSourceSelection() {
        Object source = spec.get("source");
        return source instanceof List ? (List<Object>) source : null;
    }

    /** A sub-policy without its own id is identified by its workflow id and name. */
    @Override
    public String getSubPoilicyId(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        if (sp == null) {
            return null;
        }
        if (sp.getId() != null) {
            return sp.getId();
        }
        String swfId = swfHelper.getStorageWorkFlowIdOfSubPolicy(subPolicyName);
        return swfId == null ? sp.getName() : swfId + "_" + sp.getName();
    }

    public boolean getIncrementalFlashCopyOption(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return getBooleanOption(subPolicyName, "incrementalflashcopy", false)
                || (sp != null && sp.hasIncrementalDestination());
    }

    public StorageWorkFlowHelper getStorageWorkFlowHelper() {
        return swfHelper;
    }
}
