// Stand-in for the host server's framework (not part of this project's code): policy queries over the host's stored policies.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.JobsessionDAO;
import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobSessions.JobSession;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.Policies.Policy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A policy is marked deleted (waiting for maintenance to clean up after it) by the flag bit
 * LOGICAL_DELETE_FLAG. A policy's job id is its policy id (the host runs one job per policy). The
 * sessions of a job that maintenance sees are those whose copies (volume snapshots) the "recovery"
 * catalog still holds: a session runs a sub-policy (the one its copies name) and expires by that
 * sub-policy's retention in the policy: "num" = when newer sessions of the sub-policy with copies
 * number num or more, "age" = age days after the session started. The host keeps no condense mark:
 * a session whose copies are all gone is no longer listed, and every listed one counts as not
 * condensed.
 */
public class PolicyUtilsImpl implements PolicyUtils {

    /** Flag bit of a policy deleted by the user but not yet cleaned up. */
    public static final long LOGICAL_DELETE_FLAG = 0x2L;

    @Autowired(required = false)
    private EndeavourPolicyDAO policyDAO;

    @Autowired(required = false)
    private StorageProfileDAO storageProfileDAO;

    @Autowired(required = false)
    private JobsessionDAO jobsessionDAO;

    @Autowired(required = false)
    private CatalogFactory catalogFactory;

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
        List<String> jobIds = new ArrayList<String>();
        if (!getExpiredJobSessions(policyId, user).isEmpty()) {
            jobIds.add(policyId);
        }
        return jobIds;
    }

    @Override
    public List<String> getExpiredNotCondensedJobSessionsJobIds(String policyId, UserContext user) {
        return getExpiredJobSessionsJobIds(policyId, user);
    }

    @Override
    public List<JobSession> getExpiredJobSessions(String jobId, UserContext user) {
        List<JobSession> result = new ArrayList<JobSession>();
        EndeavourPolicyDTO policy = readPolicy(jobId);
        if (policy == null || jobsessionDAO == null || catalogFactory == null) {
            return result;
        }
        Map<String, Map<String, Object>> subPolicies = new HashMap<String, Map<String, Object>>();
        for (Map<String, Object> sp : toPolicy(policy).getSubPolicies()) {
            subPolicies.put(String.valueOf(sp.get("name")), sp);
        }
        DTOCatalogProvider catalog = catalogFactory.getCatalog("recovery", null).connect(null);
        List<JobsessionDTO> sessions = new ArrayList<JobsessionDTO>();
        for (JobsessionDTO session : jobsessionDAO.listAll()) {
            if (jobId.equals(String.valueOf(session.getJobId()))) {
                sessions.add(session);
            }
        }
        sessions.sort(Comparator.comparing(JobsessionDTO::getId).reversed());
        Map<String, Integer> newerWithCopies = new HashMap<String, Integer>();
        for (JobsessionDTO session : sessions) {
            List<ApiFilterUtils.FilterSpec> filter = ApiFilterUtils.getFilterSpec("jobId", "=", jobId);
            ApiFilterUtils.addFilterSpec(filter, "sessionId", "=", session.getId());
            List<IBMSVC2VolumeSnapshot> copies = catalog.query(new IBMSVC2VolumeSnapshot(),
                    ApiFilterUtils.getFilterString(filter), null, 0, 0, XSBFilterCriteria.CollectionCriteria.BASEONLY.name());
            if (copies.isEmpty() || copies.get(0).getProtectionInfo() == null) {
                continue;
            }
            String subPolicyName = copies.get(0).getProtectionInfo().getSubPolicyName();
            LifeCycleSubPolicyHelper sp = new LifeCycleSubPolicyHelper(subPolicies.get(subPolicyName), null);
            int newer = newerWithCopies.containsKey(subPolicyName) ? newerWithCopies.get(subPolicyName) : 0;
            newerWithCopies.put(subPolicyName, newer + 1);
            JobSession js = new JobSession();
            if (sp.getRetentionInstances() > 0) {
                js.setRetention((long) sp.getRetentionInstances());
                js.setRetentionUnit("count");
                js.setExpired(newer >= sp.getRetentionInstances());
            } else if (sp.getRetentionAge() > 0) {
                js.setRetention((long) sp.getRetentionAge());
                js.setRetentionUnit("day");
                long start = session.getStart() == null ? 0L : session.getStart();
                js.setExpired(start + sp.getRetentionAge() * 86400000L < System.currentTimeMillis());
            }
            if (!js.getExpired()) {
                continue;
            }
            js.setSessionId(String.valueOf(session.getId()));
            js.setJobId(jobId);
            js.setJobName(session.getJobName());
            js.setPolicySnapshot(policySnapshot(policy));
            js.setSubPolicyName(subPolicyName);
            js.setSubPolicyType(copies.get(0).getProtectionInfo().getSubPolicyType());
            js.setSafeGuarded("yes".equalsIgnoreCase(copies.get(0).getSafeguarded()));
            result.add(js);
        }
        return result;
    }

    @Override
    public List<JobSession> getExpiredNotCondensedJobSessions(String jobId, UserContext user) {
        return getExpiredJobSessions(jobId, user);
    }

    private EndeavourPolicyDTO readPolicy(String id) {
        if (policyDAO == null || id == null) {
            return null;
        }
        for (EndeavourPolicyDTO dto : policyDAO.listAll()) {
            if (id.equals(String.valueOf(dto.getId()))) {
                return dto;
            }
        }
        return null;
    }

    /** The policy as a JSON object (id, name, type, spec); the host keeps no older versions of it. */
    private static Map<String, Object> policySnapshot(EndeavourPolicyDTO policy) {
        Map<String, Object> snapshot = new LinkedHashMap<String, Object>();
        snapshot.put("id", policy.getId());
        snapshot.put("name", policy.getName());
        snapshot.put("type", policy.getType());
        snapshot.put("spec", policy.getSpec());
        return snapshot;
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
