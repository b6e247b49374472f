/*
 * Collects the optional settings for changing a mirror partnership as a plain mutable bean that
 * extends nothing. Every field is a boxed type, so a field left null can be told apart from one
 * set to false, zero or empty text.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2MirrorPartnershipChangeParam {

    // start
    private Boolean isStart;

    // type
    private String type;

    // linkbandwidthmbits
    private Integer linkBandwidthMbits;

    // clusterip
    private String clusterIP;

    // chapsecret
    private String chapSecret;

    // nochapsecret
    private Boolean noChapSecret;

    // backgroundcopyrate
    private Integer backgroundCopyRate;

    /**
     * The Boolean wrapper keeps three states: true, false and null. Unboxing a null result into a
     * boolean throws NullPointerException.
     */
    public Boolean getIsStart() {
        return isStart;
    }

    public void setIsStart(Boolean isStart) {
        this.isStart = isStart;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getLinkBandwidthMbits() {
        return linkBandwidthMbits;
    }

    public void setLinkBandwidthMbits(Integer linkBandwidthMbits) {
        this.linkBandwidthMbits = linkBandwidthMbits;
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

    /**
     * chapSecret and noChapSecret are independent fields, and nothing here stops both from being
     * set at once.
     */
    public Boolean getNoChapSecret() {
        return noChapSecret;
    }

    public void setNoChapSecret(Boolean noChapSecret) {
        this.noChapSecret = noChapSecret;
    }

    public Integer getBackgroundCopyRate() {
        return backgroundCopyRate;
    }

    public void setBackgroundCopyRate(Integer backgroundCopyRate) {
        this.backgroundCopyRate = backgroundCopyRate;
    }

}
