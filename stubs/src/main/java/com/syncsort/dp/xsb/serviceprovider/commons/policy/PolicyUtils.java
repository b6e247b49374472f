// Stand-in for the host server's framework (not part of this project's code): the policy and job-session queries maintenance tasks use.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobSessions.JobSession;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.Policies.Policy;

import java.util.List;

public interface PolicyUtils {

    /** Every policy of the service type (e.g. "com.ibm.cdm.serviceprovider.protection.ibmsvc2"). */
    List<Policy> getAllPolicies(String serviceId, UserContext user);

    /** Records that maintenance is done with the policy: a purged policy is removed, else its delete mark is cleared. */
    void policyMaintained(Policy policy, UserContext user);

    List<String> getExpiredJobSessionsJobIds(String policyId, UserContext user);

    List<String> getExpiredNotCondensedJobSessionsJobIds(String policyId, UserContext user);

    List<JobSession> getExpiredJobSessions(String jobId, UserContext user);

    List<JobSession> getExpiredNotCondensedJobSessions(String jobId, UserContext user);
}
