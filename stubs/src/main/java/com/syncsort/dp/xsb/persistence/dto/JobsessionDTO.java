// Stand-in for the host server's framework (not part of this project's code): a stored job session
// with the outcome of the security scan of the data it produced.
package com.syncsort.dp.xsb.persistence.dto;

public class JobsessionDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private Boolean scanStarted;
    private String scanStatus;
    private Boolean threatsDetected;

    /** Null when no scan was started for this session. */
    public Boolean getScanStarted() {
        return scanStarted;
    }

    public void setScanStarted(Boolean scanStarted) {
        this.scanStarted = scanStarted;
    }

    /** For example "Done" once a scan has finished. */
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
