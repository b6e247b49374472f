// Stand-in for the host server's framework (not part of this project's code): where and as whom a policy helper may call the host (platform URL, login session id).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

public class PolicyJobInfo {

    private String platformURL;
    private String sessionId;

    public String getPlatformURL() {
        return platformURL;
    }

    public void setPlatformURL(String platformURL) {
        this.platformURL = platformURL;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
