/*
 * Holds one mirror partnership record as a mutable bean of sixteen private fields. Each field is
 * read and written only through its own getter and setter, with no checks, defaults or derived
 * values. The numeric settings are boxed Integer, so a value that was never set stays null rather
 * than zero. The class extends DTOProviderBase and adds nothing beyond these accessors.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * The comments on the fields pair each one with a lower-case, underscore name. For consoleIP and
 * the two delay-simulation fields, that name is worded differently from the field, so it cannot be
 * worked out from the field name.
 */
public class IBMSVC2MirrorPartnership extends DTOProviderBase {

    /**
     * location <- location
     * partnership <- partnership
     * bandwidth <- bandwidth
     * code_level <- codeLevel
     * cluster_user_IP 'sysconfig' <- consoleIP
     * gm_link_tolerance <- gmLinkTolerance
     * gm_inter_cluster_delay_simulation <- gmInterSystemDelaySimulation
     * gm_intra_cluster_delay_simulation <- gmIntraSystemDelaySimulation
     * relationshipbandwidthlimit <- relationshipBandwidthLimit
     * gm_max_host_delay <- gmMaxHostDelay
     * type <- type
     * cluster_IP <- clusterIP
     * chap_secret <- chapSecret
     * event_log_sequence <- eventLogSequence
     * link_bandwidth_mbits <- linkBandwidthMbits
     * backgroupcopyrate <- backgroupCopyRate
     */

    /**
     * location <- location
     */
    private String location;
    /**
     * partnership <- partnership
     */
    private String partnership;
    /**
     * bandwidth <- bandwidth
     */
    private Integer bandwidth;
    /**
     * code_level <- codeLevel
     */
    private String codeLevel;
    /**
     * cluster_user_IP 'sysconfig' <- consoleIP
     */
    private String consoleIP;
    /**
     * gm_link_tolerance <- gmLinkTolerance
     */
    private Integer gmLinkTolerance;
    /**
     * gm_inter_cluster_delay_simulation <- gmInterSystemDelaySimulation
     */
    private Integer gmInterSystemDelaySimulation;
    /**
     * gm_intra_cluster_delay_simulation <- gmIntraSystemDelaySimulation
     */
    private Integer gmIntraSystemDelaySimulation;
    /**
     * relationshipbandwidthlimit <- relationshipBandwidthLimit
     */
    private Integer relationshipBandwidthLimit;
    /**
     * gm_max_host_delay <- gmMaxHostDelay
     */
    private Integer gmMaxHostDelay;
    /**
     * type <- type
     */
    private String type;
    /**
     * cluster_IP <- clusterIP
     */
    private String clusterIP;
    /**
     * chap_secret <- chapSecret
     */
    private String chapSecret;
    /**
     * event_log_sequence <- eventLogSequence
     */
    private Integer eventLogSequence;
    /**
     * link_bandwidth_mbits <- linkBandwidthMbits
     */
    private Integer linkBandwidthMbits;
    /**
     * backgroupcopyrate <- backgroupCopyRate
     */
    private Integer backgroupCopyRate;

    /**
     * Getters return the stored value as it is, with nothing computed or defaulted, so a field
     * that was never set reads back as null.
     */
    public String getLocation() {
        return location;
    }

    /**
     * Setters overwrite the field without any checks, so null, empty text or any other string is
     * accepted and replaces the earlier value.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getPartnership() {
        return partnership;
    }

    public void setPartnership(String partnership) {
        this.partnership = partnership;
    }

    /**
     * This returns the boxed value. Assigning the result to an int when it was never set throws
     * NullPointerException on unboxing, so callers must check for null first.
     */
    public Integer getBandwidth() {
        return bandwidth;
    }

    /**
     * Any Integer is accepted, including negative numbers and null; no range is enforced here.
     */
    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getCodeLevel() {
        return codeLevel;
    }

    public void setCodeLevel(String codeLevel) {
        this.codeLevel = codeLevel;
    }

    /**
     * consoleIP is held apart from clusterIP. The two getters read different fields, and setting
     * one does not change the other.
     */
    public String getConsoleIP() {
        return consoleIP;
    }

    public void setConsoleIP(String consoleIP) {
        this.consoleIP = consoleIP;
    }

    public Integer getGmLinkTolerance() {
        return gmLinkTolerance;
    }

    public void setGmLinkTolerance(Integer gmLinkTolerance) {
        this.gmLinkTolerance = gmLinkTolerance;
    }

    /**
     * The inter and intra delay-simulation values sit in two separate fields, so a value meant for
     * one must go through that field's own setter.
     */
    public Integer getGmInterSystemDelaySimulation() {
        return gmInterSystemDelaySimulation;
    }

    public void setGmInterSystemDelaySimulation(Integer gmInterSystemDelaySimulation) {
        this.gmInterSystemDelaySimulation = gmInterSystemDelaySimulation;
    }

    public Integer getGmIntraSystemDelaySimulation() {
        return gmIntraSystemDelaySimulation;
    }

    public void setGmIntraSystemDelaySimulation(Integer gmIntraSystemDelaySimulation) {
        this.gmIntraSystemDelaySimulation = gmIntraSystemDelaySimulation;
    }

    public Integer getRelationshipBandwidthLimit() {
        return relationshipBandwidthLimit;
    }

    public void setRelationshipBandwidthLimit(Integer relationshipBandwidthLimit) {
        this.relationshipBandwidthLimit = relationshipBandwidthLimit;
    }

    public Integer getGmMaxHostDelay() {
        return gmMaxHostDelay;
    }

    public void setGmMaxHostDelay(Integer gmMaxHostDelay) {
        this.gmMaxHostDelay = gmMaxHostDelay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClusterIP() {
        return clusterIP;
    }

    public void setClusterIP(String clusterIP) {
        this.clusterIP = clusterIP;
    }

    public String getChapSecret() {
        return chapSecret;
    }

    public void setChapSecret(String chapSecret) {
        this.chapSecret = chapSecret;
    }

    public Integer getEventLogSequence() {
        return eventLogSequence;
    }

    public void setEventLogSequence(Integer eventLogSequence) {
        this.eventLogSequence = eventLogSequence;
    }

    public Integer getLinkBandwidthMbits() {
        return linkBandwidthMbits;
    }

    public void setLinkBandwidthMbits(Integer linkBandwidthMbits) {
        this.linkBandwidthMbits = linkBandwidthMbits;
    }

    public Integer getBackgroupCopyRate() {
        return backgroupCopyRate;
    }

    /**
     * The property name here is backgroupCopyRate, while the change parameters class uses
     * backgroundCopyRate. A copy that matches property names would therefore not pair these two
     * values, so they must be moved with explicit getter and setter calls.
     */
    public void setBackgroupCopyRate(Integer backgroupCopyRate) {
        this.backgroupCopyRate = backgroupCopyRate;
    }

}
