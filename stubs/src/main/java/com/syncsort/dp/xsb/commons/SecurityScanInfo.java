// Stand-in for the host server's framework (not part of this project's code): security-scan state of
// a job session, shown on catalog resources.
package com.syncsort.dp.xsb.commons;

public class SecurityScanInfo {

    private Boolean scanStarted;
    private String scanStatus;
    private Boolean threatsDetected;

    public Boolean getScanStarted() {
        return scanStarted;
    }

    public void setScanStarted(Boolean scanStarted) {
        this.scanStarted = scanStarted;
    }

    public String getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(String scanStatus) {
        this.scanStatus = scanStatus;
    }

    public Boolean getThreatsDetected() {
        return threatsDetected;
    }

    public void setThreatsDetected(Boolean threatsDetected) {
        this.threatsDetected = threatsDetected;
    }
}
