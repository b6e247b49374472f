// Stand-in for the host server's framework (not part of this project's code): job statistics returned by a job executor.
package com.syncsort.dp.xsb.job;

import java.util.Map;

public class JobStats {

    private Long jobId;
    private Map<String, Object> statistics;

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Map<String, Object> getStatistics() {
        return statistics;
    }

    public void setStatistics(Map<String, Object> statistics) {
        this.statistics = statistics;
    }
}
