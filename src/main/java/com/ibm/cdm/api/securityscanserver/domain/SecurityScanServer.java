/*
 * Holds the security scan server that the API returns, as a mutable bean with a no-arg constructor
 * and a getter and setter for each field. The store in this document fills it from the persisted
 * DTO. Most fields are copied straight across. The site name is looked up from the site id. The
 * index and federation fields are never persisted; the store derives them only by parsing the JSON
 * held under the server_out key of serverdata.
 */
package com.ibm.cdm.api.securityscanserver.domain;

import com.syncsort.dp.xsb.commons.type.KeyWithHref;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;

import java.util.Map;

/**
 * Object returned by API
 */
public class SecurityScanServer {
    /**
     * Keys into serverdata. The store expects each key to map to a String, and it logs an error
     * when a key is missing or maps to another type.
     */
    public static final String SS_SERVER_KEY_SERVER_IN = "server_in";
    /**
     * For index-engine servers the store parses this value as JSON to fill index, federationId,
     * federationNodeType and federationManager.
     */
    public static final String SS_SERVER_KEY_SERVER_OUT = "server_out";

    /**
     * The numeric database id, carried as text. The store converts it back with Long.parseLong, so
     * a non-numeric id fails on update and read.
     */
    private String id;
    private String hostAddress;
    /**
     * Boxed, so an absent port stays null instead of becoming 0.
     */
    private Integer portNumber;
    private String siteId;
    /**
     * Set by the store from siteId through the site DAO on every conversion, so any value placed
     * here by a caller is not what is written.
     */
    private String siteName;
    private String name;
    private String comment;
    private String securityScanServerType;
    /**
     * Derived on read from the index name in the server_out JSON. It is not copied into the DTO on
     * write, so changing it has no lasting effect.
     */
    private String index;
    private String federationId;
    /**
     * Left null unless server_out carries a federation id. When set, it is MANAGER or MEMBER.
     */
    private FederationNodeType federationNodeType;
    /**
     * Filled only for MEMBER nodes; for a MANAGER it stays null.
     */
    private String federationManager;  // address of federation manager
    private String serverType;
    private String vsphereId;
    private String osType;
    /**
     * A boxed Boolean, so null (not given) stays distinct from false.
     */
    private Boolean useKeyAuthentication;
    private KeyWithHref oskey;
    private ObjWithHref osuser;
    private ObjWithHref user;
    /**
     * A free-form map stored as it is. The store reads the server_in and server_out entries from
     * it and expects both to be Strings.
     */
    private Map<String, Object> serverdata;
    private String version;

    /**
     * MANAGER when the parsed server_out marks this node as the federation manager, otherwise
     * MEMBER.
     */
    public enum FederationNodeType {
        MANAGER,
        MEMBER,
    }

    /**
     * Used by the store, which then sets every field through the setters.
     */
    public SecurityScanServer() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getFederationId() {
        return federationId;
    }

    public void setFederationId(String federationId) {
        this.federationId = federationId;
    }

    public FederationNodeType getFederationNodeType() {
        return federationNodeType;
    }

    public void setFederationNodeType(FederationNodeType federationNodeType) {
        this.federationNodeType = federationNodeType;
    }

    public String getFederationManager() {
        return federationManager;
    }

    public void setFederationManager(String federationManager) {
        this.federationManager = federationManager;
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

    public void setOskey(KeyWithHref osKey) {
        this.oskey = osKey;
    }

    public ObjWithHref getOsuser() {
        return osuser;
    }

    public void setOsuser(ObjWithHref osUser) {
        this.osuser = osUser;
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
    	return this.version;
    }
    
    public void setVersion(String version) {
    	this.version = version;
    }
}
