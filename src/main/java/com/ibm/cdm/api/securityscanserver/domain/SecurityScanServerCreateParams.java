/*
 * Carries the fields a client sends to create a security scan server, with Bean Validation
 * constraints for a Validator to check. The host address must be at least one character when
 * given, the port must be 0 to 65535 inclusive, and the comment may be at most 256 characters.
 * Unlike the returned object, it has no id, site name or derived index and federation fields, and
 * it adds a recreateIndex flag.
 */
package com.ibm.cdm.api.securityscanserver.domain;

import com.syncsort.dp.xsb.commons.type.KeyWithHref;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * Object passed to the API
 */
public class SecurityScanServerCreateParams {
    @Size(min = 1)
    private String hostAddress;
    /**
     * Both bounds are inclusive: 0 and 65535 pass, while -1 and 65536 fail. A null port passes
     * both constraints.
     */
    @Max(65535)
    @Min(0)
    private Integer portNumber;
    /**
     * Not checked by any annotation. The store's verifySite and getSiteName reject a non-numeric
     * id or one with no matching site.
     */
    private String siteId;
    private String name;
    /**
     * Counts the characters of the string: 256 characters pass and 257 fail. A null comment
     * passes.
     */
    @Size(max = 256)
    private String comment;
    /**
     * Free text, with no constraint. The store derives index and federation fields only when the
     * type equals INDEX_ENGINE_SECURITY_SERVER.
     */
    private String securityScanServerType;
    private String serverType;
    private String vsphereId;
    private String osType;
    /**
     * Boxed, so leaving it out gives null rather than false.
     */
    private Boolean useKeyAuthentication;
    private KeyWithHref oskey;
    private ObjWithHref osuser;
    private ObjWithHref user;
    /**
     * Only these params have this flag; SecurityScanServer has no such field, so the flag does not
     * survive a conversion to that type.
     */
    private Boolean recreateIndex;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public KeyWithHref getOskey() {
        return oskey;
    }

    public void setOskey(KeyWithHref oskey) {
        this.oskey = oskey;
    }

    public ObjWithHref getOsuser() {
        return osuser;
    }

    public void setOsuser(ObjWithHref osuser) {
        this.osuser = osuser;
    }

    public ObjWithHref getUser() {
        return user;
    }

    public void setUser(ObjWithHref user) {
        this.user = user;
    }

    public Boolean getRecreateIndex() {
        return recreateIndex;
    }

    public void setRecreateIndex(Boolean recreateIndex) {
        this.recreateIndex = recreateIndex;
    }
}
