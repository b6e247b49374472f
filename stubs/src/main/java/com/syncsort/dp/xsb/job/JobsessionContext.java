// Stand-in for the host server's framework (not part of this project's code): the state of one job session (run) shared by its tasks.
package com.syncsort.dp.xsb.job;

import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobsessionContext {

    private Long sessionId;
    private String jobId;
    private EndeavourPolicyDTO policySnapshot;
    private UserContext runAsUserContext;
    private volatile String description;
    // Values may be null, so synchronized maps are used rather than concurrent ones.
    private final Map<String, Object> properties = Collections.synchronizedMap(new HashMap<String, Object>());
    private final Map<String, Object> persistentProperties = Collections.synchronizedMap(new HashMap<String, Object>());

    public JobsessionContext() {
    }

    public JobsessionContext(Long sessionId, String jobId, EndeavourPolicyDTO policySnapshot, UserContext runAsUserContext) {
        this.sessionId = sessionId;
        this.jobId = jobId;
        this.policySnapshot = policySnapshot;
        this.runAsUserContext = runAsUserContext;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public EndeavourPolicyDTO getPolicySnapshot() {
        return policySnapshot;
    }

    public void setPolicySnapshot(EndeavourPolicyDTO policySnapshot) {
        this.policySnapshot = policySnapshot;
    }

    public UserContext getRunAsUserContext() {
        return runAsUserContext;
    }

    public void setRunAsUserContext(UserContext runAsUserContext) {
        this.runAsUserContext = runAsUserContext;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * Appends the value to the list held under the name, creating the list when absent. Tasks of
     * one session call this from several threads.
     */
    @SuppressWarnings("unchecked")
    public void addPropertyToList(String name, Object value) {
        synchronized (properties) {
            Object current = properties.get(name);
            List<Object> list;
            if (current instanceof List) {
                list = (List<Object>) current;
            } else {
                list = new ArrayList<Object>();
                properties.put(name, list);
            }
            synchronized (list) {
                list.add(value);
            }
        }
    }

    public Object getPersistentProperty(String name) {
        return persistentProperties.get(name);
    }

    public void setPersistentProperty(String name, Object value) {
        persistentProperties.put(name, value);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<String, Object> getPersistentProperties() {
        return persistentProperties;
    }
}
