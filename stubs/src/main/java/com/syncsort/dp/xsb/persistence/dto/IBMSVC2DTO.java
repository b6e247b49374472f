// Stand-in for the host server's framework (not part of this project's code): the stored
// registration of a storage system of this type (address, port, credentials link, site, the
// system's unique id and a JSON properties string).
package com.syncsort.dp.xsb.persistence.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;

public class IBMSVC2DTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private String name;
    private String hostAddress;
    private int portNumber;
    private Boolean sslConnection;
    private ObjWithHref user;
    private String hostId;
    private String properties;
    private String siteId;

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

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    @JsonProperty("sslConnection")
    public Boolean isSSLConnection() {
        return sslConnection;
    }

    @JsonProperty("sslConnection")
    public void setSSLConnection(Boolean sslConnection) {
        this.sslConnection = sslConnection;
    }

    public ObjWithHref getUser() {
        return user;
    }

    public void setUser(ObjWithHref user) {
        this.user = user;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /** The properties as a JSON object string. */
    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /** The properties string parsed; empty properties when none are stored. */
    @JsonIgnore
    public ResourceProperties retrievePropertiesAsObject() {
        return ResourceProperties.deserializeFromJSONString(properties);
    }
}
