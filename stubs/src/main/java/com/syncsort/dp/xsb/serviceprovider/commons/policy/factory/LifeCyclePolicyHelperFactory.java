// Stand-in for the host server's framework (not part of this project's code): builds the helpers of policies that list their sub-policies directly.
package com.syncsort.dp.xsb.serviceprovider.commons.policy.factory;

import com.syncsort.dp.xsb.serviceprovider.commons.policy.LifeCyclePolicyHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyJobInfo;

import java.util.Map;

public class LifeCyclePolicyHelperFactory {

    /** spec and jobInfo may be null when only the task bookkeeping (startTask/stopTask) is needed. */
    public LifeCyclePolicyHelper getLifeCyclePolicyHelper(Map<String, Object> spec, PolicyJobInfo jobInfo) {
        return new LifeCyclePolicyHelper(spec, jobInfo);
    }
}
