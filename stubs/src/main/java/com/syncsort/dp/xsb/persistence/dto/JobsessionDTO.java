// Stand-in for the host server's framework (not part of this project's code): a stored job session
// (policy, status, times) with the outcome of the security scan of the data it produced.
package com.syncsort.dp.xsb.persistence.dto;

public class JobsessionDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private Long jobId;
    private String jobName;
    private String type;
    private String status;
    private Long start;
    private Long end;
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

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }
}
