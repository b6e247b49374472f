// Stand-in for the host server's framework (not part of this project's code): reads one sub-policy of an SLA (name, type, source, trigger, retention, options, destination).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.syncsort.dp.xsb.commons.context.EnumMessageSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sub-policy JSON, e.g. {"name":"Gold","type":"SNAPSHOT","subtype":"IBMSVC2","label":"gold",
 * "retention":{"age":7} or {"num":3},"trigger":{...},"option":{...},"spec":{"destination":{...}}}.
 * A sub-policy without "source" is fed from the policy's primary source; "source" naming another
 * sub-policy (a String, or a Map with "subpolicy") makes it that sub-policy's child. "option",
 * "retention" and "destination" are read at the top level first, then under "spec".
 */
public class LifeCycleSubPolicyHelper {

    private final Map<String, Object> subPolicy;

    public LifeCycleSubPolicyHelper(Map<String, Object> subPolicy, EnumMessageSource messageSource) {
        this.subPolicy = subPolicy == null ? new HashMap<String, Object>() : subPolicy;
    }

    public Map<String, Object> getSubPolicy() {
        return subPolicy;
    }

    public String getName() {
        return asString(subPolicy.get("name"));
    }

    public String getType() {
        return asString(subPolicy.get("type"));
    }

    public String getSubType() {
        return asString(subPolicy.get("subtype"));
    }

    public String getLabel() {
        return asString(subPolicy.get("label"));
    }

    public String getId() {
        return asString(subPolicy.get("id"));
    }

    /** The source map; {"primarysource":true} when the sub-policy names none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getSource() {
        Object source = subPolicy.get("source");
        Map<String, Object> result = new HashMap<String, Object>();
        if (source instanceof Map) {
            result.putAll((Map<String, Object>) source);
            if (!result.containsKey("primarysource")) {
                result.put("primarysource", getParentName(result) == null);
            }
        } else if (source instanceof String && !((String) source).isEmpty()) {
            result.put("subpolicy", source);
            result.put("primarysource", Boolean.FALSE);
        } else {
            result.put("primarysource", Boolean.TRUE);
        }
        return result;
    }

    public boolean isPrimarySource() {
        return Boolean.TRUE.equals(getSource().get("primarysource"));
    }

    /** Name of the parent sub-policy, or null for a root sub-policy. */
    public String getParentName() {
        return getParentName(getSource());
    }

    private static String getParentName(Map<String, Object> source) {
        Object parent = source.get("subpolicy");
        if (parent == null) {
            parent = source.get("name");
        }
        return asString(parent);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getTrigger() {
        Object trigger = subPolicy.get("trigger");
        return trigger instanceof Map ? (Map<String, Object>) trigger : null;
    }

    /** A child without a trigger of its own (or with trigger type RUNAFTERPARENT) runs after its parent. */
    public boolean isRunAfterParent() {
        if (getParentName() == null) {
            return false;
        }
        Map<String, Object> trigger = getTrigger();
        return trigger == null || "RUNAFTERPARENT".equalsIgnoreCase(asString(trigger.get("type")));
    }

    /** The named option of the sub-policy, or null. */
    public Object getOption(String optionName) {
        Map<String, Object> options = getMap("option");
        return options == null ? null : options.get(optionName);
    }

    public Map<String, Object> getRetention() {
        return getMap("retention");
    }

    /** Retention in days ("age"), 0 when not set. */
    public int getRetentionAge() {
        Map<String, Object> retention = getRetention();
        return retention == null ? 0 : asInt(retention.get("age"), 0);
    }

    /** Retention in copies ("num"), 0 when not set. */
    public int getRetentionInstances() {
        Map<String, Object> retention = getRetention();
        return retention == null ? 0 : asInt(retention.get("num"), 0);
    }

    /**
     * The destinations as a list of {href, resourceType} maps: a list is taken as it is, a map's
     * "target", "fcdestination" and "incrfcdestination" entries are listed, and a map with an
     * href is one destination.
     */
    @SuppressWarnings("unchecked")
    public List<Object> getDestinations() {
        Object dest = subPolicy.get("destination");
        if (dest == null && subPolicy.get("spec") instanceof Map) {
            dest = ((Map<String, Object>) subPolicy.get("spec")).get("destination");
        }
        List<Object> result = new ArrayList<Object>();
        if (dest instanceof List) {
            result.addAll((List<Object>) dest);
        } else if (dest instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) dest;
            for (String key : new String[] { "target", "fcdestination", "incrfcdestination" }) {
                if (map.get(key) instanceof Map) {
                    result.add(map.get(key));
                }
            }
            if (result.isEmpty() && map.get("href") != null) {
                result.add(map);
            }
        }
        return result;
    }

    /** True when the destination names an incremental FlashCopy target. */
    @SuppressWarnings("unchecked")
    public boolean hasIncrementalDestination() {
        Object dest = subPolicy.get("destination");
        if (dest == null && subPolicy.get("spec") instanceof Map) {
            dest = ((Map<String, Object>) subPolicy.get("spec")).get("destination");
        }
        return dest instanceof Map && ((Map<String, Object>) dest).get("incrfcdestination") != null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> getMap(String key) {
        Object value = subPolicy.get(key);
        if (value == null && subPolicy.get("spec") instanceof Map) {
            value = ((Map<String, Object>) subPolicy.get("spec")).get(key);
        }
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    static int asInt(Object value, int dflt) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
        return dflt;
    }

    static Boolean asBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.valueOf(((String) value).trim());
        }
        return null;
    }
}
