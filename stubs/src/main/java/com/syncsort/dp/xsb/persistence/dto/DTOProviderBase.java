// Stand-in for the host server's framework (not part of this project's code): base of the objects a
// provider reports and the catalog stores: key, parent key, name, type, the job and session that
// cataloged it, the node it came from, and its protection info.
package com.syncsort.dp.xsb.persistence.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DTOProviderBase extends DTOBase {

    private static final long serialVersionUID = 1L;

    private String primaryKey;
    private String parentPrimaryKey;
    private String name;
    private String type;
    private Long sessionId;
    private String jobId;
    private String host;
    private String siteId;
    private String providerNodeId;
    private String providerUniqueId;
    private ProtectionInfo protectionInfo;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getParentPrimaryKey() {
        return parentPrimaryKey;
    }

    public void setParentPrimaryKey(String parentPrimaryKey) {
        this.parentPrimaryKey = parentPrimaryKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getProviderNodeId() {
        return providerNodeId;
    }

    public void setProviderNodeId(String providerNodeId) {
        this.providerNodeId = providerNodeId;
    }

    public String getProviderUniqueId() {
        return providerUniqueId;
    }

    public void setProviderUniqueId(String providerUniqueId) {
        this.providerUniqueId = providerUniqueId;
    }

    public ProtectionInfo getProtectionInfo() {
        return protectionInfo;
    }

    public void setProtectionInfo(ProtectionInfo protectionInfo) {
        this.protectionInfo = protectionInfo;
    }
}
