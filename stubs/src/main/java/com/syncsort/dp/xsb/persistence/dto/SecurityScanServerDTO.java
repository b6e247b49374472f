// Stand-in for the host server's framework (not part of this project's code): the stored
// registration of a security scan server (address, site, server type, credential links and the
// server's own registration data).
package com.syncsort.dp.xsb.persistence.dto;

import com.syncsort.dp.xsb.commons.type.KeyWithHref;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;

import java.util.Map;

public class SecurityScanServerDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private String name;
    private String hostAddress;
    private Integer portNumber;
    private String siteId;
    private String siteName;
    private String securityScanServerType;
    private String serverType;
    private String vsphereId;
    private String osType;
    private Boolean useKeyAuthentication;
    private KeyWithHref osKey;
    private ObjWithHref osUser;
    private ObjWithHref user;
    private Map<String, Object> serverdata;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSecurityScanServerType() {
        return securityScanServerType;
    }

    public void setSecurityScanServerType(String securityScanServerType) {
        this.securityScanServerType = securityScanServerType;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getVsphereId() {
        return vsphereId;
    }

    public void setVsphereId(String vsphereId) {
        this.vsphereId = vsphereId;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public Boolean getUseKeyAuthentication() {
        return useKeyAuthentication;
    }

    public void setUseKeyAuthentication(Boolean useKeyAuthentication) {
        this.useKeyAuthentication = useKeyAuthentication;
    }

    public KeyWithHref getOsKey() {
        return osKey;
    }

    public void setOsKey(KeyWithHref osKey) {
        this.osKey = osKey;
    }

    public ObjWithHref getOsUser() {
        return osUser;
    }

    public void setOsUser(ObjWithHref osUser) {
        this.osUser = osUser;
    }

    public ObjWithHref getUser() {
        return user;
    }

    public void setUser(ObjWithHref user) {
        this.user = user;
    }

    public Map<String, Object> getServerdata() {
        return serverdata;
    }

    public void setServerdata(Map<String, Object> serverdata) {
        this.serverdata = serverdata;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
