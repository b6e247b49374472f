/*
 * Mutable holder for the state tied to one connection to the storage system. The constructor
 * records only the connection object. Identifiers, system info, provider and catalog references, a
 * session id and a from/to time pair are filled in afterwards through setters. Nothing here checks
 * or derives a value, so every field other than the connection is null until a caller sets it, and
 * the connection itself is null if null is passed in.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;

public class IBMSVC2Client {
    private String ibmsvc2Id;
    /**
     * Typed as Object, so callers must cast it back to whatever connection type they stored;
     * nothing here checks that type.
     */
    private Object connection;
    private Object catProvId;
    private IBMSVC2SystemInfo systemInfo;
    private IBMSVC2Provider ibmsvc2Provider;
    private IBMSVC2Provider ibmsvc2CatalogProvider;
    private String sessionId;
    /**
     * Kept as raw strings; any parsing of fromTime and toTime, or any check that one precedes the
     * other, happens outside this class.
     */
    private String fromTime;
    private String toTime;
    private IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog;

    public IBMSVC2Client( Object connection) {
        this.connection = connection;
    }

    public String getIbmsvc2Id() {
        return ibmsvc2Id;
    }

    public void setIbmsvc2Id(String ibmsvc2Id) {
        this.ibmsvc2Id = ibmsvc2Id;
    }

    public Object getConnection() {
        return connection;
    }

    public void setConnection(Object connection) {
        this.connection = connection;
    }

    public IBMSVC2SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(IBMSVC2SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    public Object getCatProvId() {
        return catProvId;
    }

    public void setCatProvId(Object catProvId) {
        this.catProvId = catProvId;
    }


    public IBMSVC2Provider getIbmsvc2Provider() {
        return ibmsvc2Provider;
    }

    public void setIbmsvc2Provider(IBMSVC2Provider ibmsvc2Provider) {
        this.ibmsvc2Provider = ibmsvc2Provider;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public IBMSVC2ProviderCatalog getIbmsvc2ProviderCatalog() {
        return ibmsvc2ProviderCatalog;
    }

    public void setIbmsvc2ProviderCatalog(IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog) {
        this.ibmsvc2ProviderCatalog = ibmsvc2ProviderCatalog;
    }
}
