// Stand-in for the host server's framework (not part of this project's code): reads a policy's storage workflows (SLAs) and their sub-policies.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.StorageProfileDTO;
import com.syncsort.dp.xsb.persistence.dto.SubPolicyStatistics;
import com.syncsort.dp.xsb.serviceprovider.commons.type.ProtectionTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Policy spec: "storageworkflow":[{"id":"&lt;SLA id&gt;","name":…,"type":"ibmsvc2"}]. A workflow's
 * sub-policies are its own "subpolicy" list when it has one, else the "subpolicy" list of the
 * storage profile (SLA) with that id.
 */
public class StorageWorkFlowHelper {

    private static final Logger logger = LoggerFactory.getLogger(StorageWorkFlowHelper.class);

    private final Map<String, Object> spec;
    private final PolicyJobInfo jobInfo;
    private final StorageProfileDAO storageProfileDAO;
    private final Map<String, List<Map<String, Object>>> subPoliciesBySwf = new HashMap<String, List<Map<String, Object>>>();

    public StorageWorkFlowHelper(Map<String, Object> spec, PolicyJobInfo jobInfo, StorageProfileDAO storageProfileDAO) {
        this.spec = spec == null ? new HashMap<String, Object>() : spec;
        this.jobInfo = jobInfo;
        this.storageProfileDAO = storageProfileDAO;
    }

    public PolicyJobInfo getJobInfo() {
        return jobInfo;
    }

    /** The workflow entries of the policy spec. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getStorageWorkflows() {
        Object swfs = spec.get("storageworkflow");
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if (swfs instanceof List) {
            for (Object swf : (List<Object>) swfs) {
                if (swf instanceof Map) {
                    result.add((Map<String, Object>) swf);
                }
            }
        }
        return result;
    }

    private Map<String, Object> getStorageWorkflow(String swfId) {
        for (Map<String, Object> swf : getStorageWorkflows()) {
            if (swfId != null && swfId.equals(asString(swf.get("id")))) {
                return swf;
            }
        }
        return null;
    }

    /** The sub-policies of one workflow (empty when it has none or its SLA cannot be read). */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> getSubPolicies(Map<String, Object> swf) {
        String swfId = asString(swf.get("id"));
        List<Map<String, Object>> cached = subPoliciesBySwf.get(swfId);
        if (cached != null) {
            return cached;
        }
        Object list = swf.get("subpolicy");
        if (!(list instanceof List) && swfId != null && storageProfileDAO != null) {
            try {
                StorageProfileDTO profile = storageProfileDAO.read(Long.parseLong(swfId));
                list = profile.getSpec() == null ? null : profile.getSpec().get("subpolicy");
            } catch (RuntimeException e) {
                logger.warn("Storage workflow " + swfId + " cannot be read: " + e.getMessage());
            }
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if (list instanceof List) {
            for (Object sp : (List<Object>) list) {
                if (sp instanceof Map) {
                    result.add((Map<String, Object>) sp);
                }
            }
        }
        subPoliciesBySwf.put(swfId, result);
        return result;
    }

    /** Every sub-policy of every workflow, in workflow order. */
    public List<Map<String, Object>> getAllSubPolicies() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> swf : getStorageWorkflows()) {
            result.addAll(getSubPolicies(swf));
        }
        return result;
    }

    /** Id of the workflow a sub-policy belongs to, or null. */
    public String getStorageWorkFlowIdOfSubPolicy(String subPolicyName) {
        for (Map<String, Object> swf : getStorageWorkflows()) {
            for (Map<String, Object> sp : getSubPolicies(swf)) {
                if (subPolicyName != null && subPolicyName.equals(asString(sp.get("name")))) {
                    return asString(swf.get("id"));
                }
            }
        }
        return null;
    }

    /**
     * Sub-policies grouped by what starts them: the key is the workflow id plus the sub-policy's
     * trigger, so sub-policies of one workflow sharing a trigger fall into one group.
     */
    public Map<String, List<?>> getSubpoliciesGrouped() {
        Map<String, List<?>> groups = new LinkedHashMap<String, List<?>>();
        for (Map<String, Object> swf : getStorageWorkflows()) {
            String swfId = asString(swf.get("id"));
            for (Map<String, Object> sp : getSubPolicies(swf)) {
                Object trigger = sp.get("trigger");
                String key = swfId + (trigger instanceof Map ? ":" + new TreeMap<Object, Object>((Map<?, ?>) trigger)
                        : trigger != null ? ":" + trigger : "");
                @SuppressWarnings("unchecked")
                List<Object> group = (List<Object>) groups.get(key);
                if (group == null) {
                    group = new ArrayList<Object>();
                    groups.put(key, group);
                }
                group.add(sp);
            }
        }
        return groups;
    }

    /** The root sub-policies (fed from the policy's source) of the workflow with the given id. */
    public List<Object> getRootSubPoliciesForTrigger(String swfId) {
        List<Object> result = new ArrayList<Object>();
        Map<String, Object> swf = getStorageWorkflow(swfId);
        if (swf == null) {
            return result;
        }
        for (Map<String, Object> sp : getSubPolicies(swf)) {
            if (new LifeCycleSubPolicyHelper(sp, null).isPrimarySource()) {
                result.add(sp);
            }
        }
        return result;
    }

    /** Workflow id to name for the ibmsvc2 workflows that have something to start. */
    public Map<String, String> getEligibleSWFs() {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (Map<String, Object> swf : getStorageWorkflows()) {
            String type = asString(swf.get("type"));
            String id = asString(swf.get("id"));
            if (id == null || (type != null && !type.equalsIgnoreCase("ibmsvc2"))) {
                continue;
            }
            if (!getRootSubPoliciesForTrigger(id).isEmpty()) {
                result.put(id, asString(swf.get("name")));
            }
        }
        return result;
    }

    public String getStorageWorkFlowName(String swfId) {
        Map<String, Object> swf = getStorageWorkflow(swfId);
        return swf == null ? null : asString(swf.get("name"));
    }

    /** Per sub-policy: name, type and the status of its latest cataloged task of the job. */
    public List<SubPolicyStatistics> getSubPolicyStatistics(String jobId, ProtectionCatalogProviderContext catalog) {
        List<SubPolicyStatistics> result = new ArrayList<SubPolicyStatistics>();
        for (Map<String, Object> sp : getAllSubPolicies()) {
            SubPolicyStatistics stats = new SubPolicyStatistics();
            stats.setSubPolicyName(asString(sp.get("name")));
            stats.setSubPolicyType(asString(sp.get("type")));
            if (catalog != null && jobId != null) {
                ProtectionTaskInfo latest = catalog.getLatestProtectionTaskInstance(jobId, stats.getSubPolicyName(), null, null);
                stats.setStatus(latest == null ? null : latest.getStatus());
            }
            result.add(stats);
        }
        return Collections.unmodifiableList(result);
    }

    private static String asString(Object value) {
        return value == null ? null : value.toString();
    }
}
