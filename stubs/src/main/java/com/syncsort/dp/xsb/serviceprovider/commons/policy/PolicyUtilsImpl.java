// Stand-in for the host server's framework (not part of this project's code): policy queries over the host's stored policies.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobSessions.JobSession;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.Policies.Policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A policy is marked deleted (waiting for maintenance to clean up after it) by the flag bit
 * LOGICAL_DELETE_FLAG. The stand-in host keeps no job-session history, so no session is ever
 * expired.
 */
public class PolicyUtilsImpl implements PolicyUtils {

    /** Flag bit of a policy deleted by the user but not yet cleaned up. */
    public static final long LOGICAL_DELETE_FLAG = 0x2L;

    @Autowired(required = false)
    private EndeavourPolicyDAO policyDAO;

    @Autowired(required = false)
    private StorageProfileDAO storageProfileDAO;

    public void setPolicyDAO(EndeavourPolicyDAO policyDAO) {
        this.policyDAO = policyDAO;
    }

    public void setStorageProfileDAO(StorageProfileDAO storageProfileDAO) {
        this.storageProfileDAO = storageProfileDAO;
    }

    /** The spec's option "maxtasks" (number or numeric text); 0 when absent. */
    @SuppressWarnings("unchecked")
    public static Integer getMaxThreads(Map<String, Object> spec) {
        if (spec == null || !(spec.get("option") instanceof Map)) {
            return 0;
        }
        return LifeCycleSubPolicyHelper.asInt(((Map<String, Object>) spec.get("option")).get("maxtasks"), 0);
    }

    @Override
    public List<Policy> getAllPolicies(String serviceId, UserContext user) {
        List<Policy> result = new ArrayList<Policy>();
        if (policyDAO == null) {
            return result;
        }
        for (EndeavourPolicyDTO dto : policyDAO.listAll()) {
            if (serviceId == null || serviceId.equalsIgnoreCase(dto.getType())) {
                result.add(toPolicy(dto));
            }
        }
        return result;
    }

    @Override
    public void policyMaintained(Policy policy, UserContext user) {
        if (policyDAO == null || policy.getId() == null) {
            return;
        }
        long id = Long.parseLong(policy.getId());
        if (policy.isPurged()) {
            policyDAO.delete(id);
            return;
        }
        EndeavourPolicyDTO dto = policyDAO.read(id);
        long flags = dto.getFlags() == null ? 0L : dto.getFlags();
        dto.setFlags(flags & ~LOGICAL_DELETE_FLAG);
        policyDAO.update(dto);
        policy.setLogicalDelete(false);
    }

    @Override
    public List<String> getExpiredJobSessionsJobIds(String policyId, UserContext user) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getExpiredNotCondensedJobSessionsJobIds(String policyId, UserContext user) {
        return new ArrayList<String>();
    }

    @Override
    public List<JobSession> getExpiredJobSessions(String jobId, UserContext user) {
        return new ArrayList<JobSession>();
    }

    @Override
    public List<JobSession> getExpiredNotCondensedJobSessions(String jobId, UserContext user) {
        return new ArrayList<JobSession>();
    }

    private Policy toPolicy(EndeavourPolicyDTO dto) {
        Policy policy = new Policy();
        policy.setId(dto.getId() == null ? null : dto.getId().toString());
        policy.setName(dto.getName());
        policy.setType(dto.getType());
        policy.setServiceId(dto.getType());
        policy.setSpec(dto.getSpec());
        long flags = dto.getFlags() == null ? 0L : dto.getFlags();
        policy.setLogicalDelete((flags & LOGICAL_DELETE_FLAG) != 0L);
        List<Map<String, Object>> subPolicies = new ArrayList<Map<String, Object>>();
        subPolicies.addAll(new LifeCyclePolicyHelper(dto.getSpec(), null).getSubPolicies());
        subPolicies.addAll(new StorageWorkFlowHelper(dto.getSpec(), null, storageProfileDAO).getAllSubPolicies());
        policy.setSubPolicies(subPolicies);
        return policy;
    }
}
