// Stand-in for the host server's framework (not part of this project's code): a circuit breaker that
// guards calls to an outside system.
package com.syncsort.dp.xsb.commons;

public interface CircuitBreaker {

    /** CLOSED lets calls through, OPEN blocks them, HALF_OPEN lets one trial call through. */
    enum CBState {
        CLOSED, OPEN, HALF_OPEN
    }

    void initialize();

    void cleanup();

    void setExceptionThreshold(int exceptionThreshold);

    void openHalf();

    boolean isWaitTimeExceeded();

    void execute(Runnable task) throws RuntimeException;
}
