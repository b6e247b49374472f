// Stand-in for the host server's framework (not part of this project's code): answers a protection job's questions about its policy (sub-policies, options, retention, sources, snapshot names).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.serviceprovider.commons.ProtectionServiceProviderUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.ServiceProviderConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sub-policy options are read from the sub-policy first, then from the policy spec's "option".
 * Option names: skipflashcopytargets, skipgmcvsourcevolumes, skipunsupportedvolumes, safeguarded,
 * incrementalflashcopy, maxtasks.
 */
public abstract class ProtectionJobHelper {

    private static final Logger logger = LoggerFactory.getLogger(ProtectionJobHelper.class);

    protected final JobEvent jobEvent;
    protected final EnumMessageSource messageSource;
    protected final Map<String, Object> spec;
    /** One time stamp per helper, i.e. per job run, shared by every snapshot name of the run. */
    private final String runStamp = new SimpleDateFormat("yyMMddHHmmss").format(new Date());

    protected ProtectionJobHelper(JobEvent jobEvent, EnumMessageSource messageSource) {
        this.jobEvent = jobEvent;
        this.messageSource = messageSource;
        Map<String, Object> s = null;
        if (jobEvent != null && jobEvent.getPolicy() != null) {
            s = jobEvent.getPolicy().getSpec();
        }
        this.spec = s == null ? new HashMap<String, Object>() : s;
    }

    /** The job's URL and session, for the helper that reads the policy's sub-policies. */
    protected PolicyJobInfo policyJobInfo() {
        PolicyJobInfo jInfo = new PolicyJobInfo();
        if (jobEvent != null) {
            jInfo.setPlatformURL(jobEvent.getJobUrl());
            jInfo.setSessionId(jobEvent.getSessionId());
        }
        return jInfo;
    }

    /** Every sub-policy map of the policy. */
    protected abstract List<Map<String, Object>> getSubPolicyMaps();

    protected LifeCycleSubPolicyHelper getSubPolicy(String subPolicyName) {
        if (subPolicyName == null) {
            return null;
        }
        for (Map<String, Object> map : getSubPolicyMaps()) {
            LifeCycleSubPolicyHelper sp = new LifeCycleSubPolicyHelper(map, messageSource);
            if (subPolicyName.equals(sp.getName())) {
                return sp;
            }
        }
        return null;
    }

    protected List<LifeCycleSubPolicyHelper> getAllSubPolicies() {
        List<LifeCycleSubPolicyHelper> result = new ArrayList<LifeCycleSubPolicyHelper>();
        for (Map<String, Object> map : getSubPolicyMaps()) {
            result.add(new LifeCycleSubPolicyHelper(map, messageSource));
        }
        return result;
    }

    public String getSubPoilicyId(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        if (sp == null) {
            return null;
        }
        return sp.getId() != null ? sp.getId() : sp.getName();
    }

    public String getSubPolicyType(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp == null ? null : sp.getType();
    }

    public String getSubPolicySubType(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp == null ? null : sp.getSubType();
    }

    public String getLabel(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp == null ? null : sp.getLabel();
    }

    public String getSubPolicyLabel(String subPolicyName) {
        return getLabel(subPolicyName);
    }

    /** The sub-policy whose label (or, failing that, name) is the given text. */
    public String getSubPolicyNameFromLabel(String label) {
        for (LifeCycleSubPolicyHelper sp : getAllSubPolicies()) {
            if (label != null && label.equals(sp.getLabel())) {
                return sp.getName();
            }
        }
        for (LifeCycleSubPolicyHelper sp : getAllSubPolicies()) {
            if (label != null && label.equals(sp.getName())) {
                return sp.getName();
            }
        }
        return null;
    }

    /** Label (or name when unlabelled) to type, for every sub-policy. */
    public Map<String, String> getSubPolicyLabels() {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (LifeCycleSubPolicyHelper sp : getAllSubPolicies()) {
            result.put(sp.getLabel() != null ? sp.getLabel() : sp.getName(), sp.getType());
        }
        return result;
    }

    public List<String> getSnapshotPolicies() {
        List<String> result = new ArrayList<String>();
        for (LifeCycleSubPolicyHelper sp : getAllSubPolicies()) {
            if ("SNAPSHOT".equalsIgnoreCase(sp.getType())) {
                result.add(sp.getName());
            }
        }
        return result;
    }

    public String getParentSubPolicyName(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp == null ? null : sp.getParentName();
    }

    /** Child sub-policy name to type. */
    public Map<String, String> getChildren(String subPolicyName) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (LifeCycleSubPolicyHelper sp : getAllSubPolicies()) {
            if (subPolicyName != null && subPolicyName.equals(sp.getParentName())) {
                result.put(sp.getName(), sp.getType());
            }
        }
        return result;
    }

    public boolean isRunAfterParent(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp != null && sp.isRunAfterParent();
    }

    /** The policy's source list when the sub-policy is fed from the primary source, else null. */
    @SuppressWarnings("unchecked")
    public List<Object> getSourceSelection(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        if (sp == null || !sp.isPrimarySource()) {
            return null;
        }
        Object source = spec.get("source");
        return source instanceof List ? (List<Object>) source : null;
    }

    public int getRetentionAgeOption(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp == null ? 0 : sp.getRetentionAge();
    }

    public int getRetentionInstanceOption(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp == null ? 0 : sp.getRetentionInstances();
    }

    public boolean getSkipFCTargetVolumeOption(String subPolicyName) {
        return getBooleanOption(subPolicyName, "skipflashcopytargets", false);
    }

    public boolean getSkipGMCVVolumeOption(String subPolicyName) {
        return getBooleanOption(subPolicyName, "skipgmcvsourcevolumes", false);
    }

    public boolean getSkipUnsupportedVolumeOption(String subPolicyName) {
        return getBooleanOption(subPolicyName, "skipunsupportedvolumes", false);
    }

    public boolean getSafeguardedCopySnapshotOption(String subPolicyName) {
        return getBooleanOption(subPolicyName, "safeguarded", false);
    }

    public int getMaxTasksOption(String subPolicyName) {
        return LifeCycleSubPolicyHelper.asInt(getOption(subPolicyName, "maxtasks"), 0);
    }

    /** The sub-policy's option, else the policy's option, else null. */
    @SuppressWarnings("unchecked")
    protected Object getOption(String subPolicyName, String optionName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        Object value = sp == null ? null : sp.getOption(optionName);
        if (value == null && spec.get("option") instanceof Map) {
            value = ((Map<String, Object>) spec.get("option")).get(optionName);
        }
        return value;
    }

    protected boolean getBooleanOption(String subPolicyName, String optionName, boolean dflt) {
        Boolean value = LifeCycleSubPolicyHelper.asBoolean(getOption(subPolicyName, optionName));
        return value == null ? dflt : value.booleanValue();
    }

    /** The sub-policy's destinations (maps with href and resourceType); empty when none. */
    public List<Object> getSnapshotDestination(String subPolicyName) {
        LifeCycleSubPolicyHelper sp = getSubPolicy(subPolicyName);
        return sp == null ? new ArrayList<Object>() : sp.getDestinations();
    }

    /** The destination's resourceType; a pool href without one counts as a storage pool. */
    public String getResourceType(Map<String, Object> resource) {
        Object type = resource == null ? null : resource.get("resourceType");
        if (type != null) {
            return type.toString();
        }
        String href = getHref(resource);
        if (href != null && href.contains("/mdiskgroup/")) {
            return ServiceProviderConstants.RESOURCE_TYPE_STORAGEPOOL;
        }
        return "";
    }

    public String getHref(Map<String, Object> resource) {
        Object href = resource == null ? null : resource.get("href");
        return href == null ? null : href.toString();
    }

    /** See ProtectionServiceProviderUtils.getSnapshotPrefix; the label of the named sub-policy is used. */
    public String getSnapshotPrefix(String subPolicyId, String subPolicyName, Long policyId) {
        return ProtectionServiceProviderUtils.getSnapshotPrefix(subPolicyId, getLabel(subPolicyName), policyId);
    }

    /** The sub-policy's snapshot prefix followed by the run's time stamp (yyMMddHHmmss). */
    public String getSnapshotName(String subPolicyId, String subPolicyName, Long policyId, String storageType) {
        return getSnapshotPrefix(subPolicyId, subPolicyName, policyId) + runStamp;
    }

    /**
     * Policy created. The stand-in host has no scheduler, so there are no triggers to register;
     * the event is only logged.
     */
    public void create() {
        logger.info("Policy created: " + policyName());
    }

    /** Policy updated; see create(). */
    public void update() {
        logger.info("Policy updated: " + policyName());
    }

    /** Policy deleted; see create(). */
    public void delete() {
        logger.info("Policy deleted: " + policyName());
    }

    private String policyName() {
        return jobEvent == null || jobEvent.getPolicy() == null ? null : jobEvent.getPolicy().getName();
    }
}
