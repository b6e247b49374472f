// Stand-in for the host server's framework (not part of this project's code): the job helper for policies that list their sub-policies directly ("subpolicy" in the spec).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.LifeCyclePolicyHelperFactory;

import java.util.List;
import java.util.Map;

public class ProtectionJobHelperSP extends ProtectionJobHelper {

    private final LifeCyclePolicyHelper policyHelper;

    public ProtectionJobHelperSP(JobEvent jobEvent, LifeCyclePolicyHelperFactory policyHelperFactory,
            EnumMessageSource messageSource) {
        super(jobEvent, messageSource);
        this.policyHelper = policyHelperFactory.getLifeCyclePolicyHelper(spec, policyJobInfo());
    }

    @Override
    protected List<Map<String, Object>> getSubPolicyMaps() {
        return policyHelper.getSubPolicies();
    }
}
