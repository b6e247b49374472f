// Stand-in for the host server's framework (not part of this project's code): job-wide totals of a catalog job (objects, API time, persist time).
package com.syncsort.dp.xsb.serviceprovider.commons;

public class JobCatalogStats {

    private double objectTotalCount;
    private long apiTotalTime;
    private long persistTotalTime;

    public synchronized void addObjectTotalCount(double count) {
        objectTotalCount += count;
    }

    public synchronized void addApiTotalTime(long time) {
        apiTotalTime += time;
    }

    public synchronized void addPersistTotalTime(long time) {
        persistTotalTime += time;
    }

    public synchronized double getObjectTotalCount() {
        return objectTotalCount;
    }

    public synchronized long getApiTotalTime() {
        return apiTotalTime;
    }

    public synchronized long getPersistTotalTime() {
        return persistTotalTime;
    }
}
