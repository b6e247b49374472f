// Stand-in for the host server's framework (not part of this project's code): how the host may run a job (launch mode, thread limit, events).
package com.syncsort.dp.xsb.job;

public class JobOptions {

    public enum LaunchMode {
        SINGLEINSTANCE, MULTIPLEINSTANCE
    }

    public enum EventNotification {
        NONE, PREANDPOSTEVENT
    }

    /** Threads used for the tasks of one job when the executor sets no limit. */
    public static final int DEFAULT_MAX_THREADS = 5;

    private LaunchMode launchMode = LaunchMode.SINGLEINSTANCE;
    private int maxThreads = DEFAULT_MAX_THREADS;
    private EventNotification eventNotification = EventNotification.NONE;

    public LaunchMode getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(LaunchMode launchMode) {
        this.launchMode = launchMode;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    public EventNotification getEventNotification() {
        return eventNotification;
    }

    public void setEventNotification(EventNotification eventNotification) {
        this.eventNotification = eventNotification;
    }
}
