/*
 * Wraps tasks run against one host in a three-state breaker (CLOSED, OPEN, HALF_OPEN), with
 * subclasses deciding through isTrippingException which RuntimeExceptions count as failures.
 * execute checks and updates state under the object's monitor, runs the task without holding it,
 * then records the outcome and rethrows any exception unchanged. A tripping failure opens the
 * breaker once exceptionCount reaches the threshold, or at once in HALF_OPEN, and stamps
 * lastOpenedTime. After retryTimeMs has passed, the next call moves OPEN to HALF_OPEN and runs as
 * a probe.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2CircuitBreakerException;
import com.syncsort.dp.xsb.commons.CircuitBreaker;

import org.slf4j.Logger;

public abstract class ClassicCircuitBreakerTemplate implements CircuitBreaker {

	/**
	 * A threshold of 1 means the first tripping failure in CLOSED opens the breaker; changeStateTo
	 * resets exceptionCount on each transition.
	 */
	private static final int CB_EXC_THRESHHOLD = 1;
	private static final long CB_RETRY_TIME_MILLI_SECONDS = 3000;

	private CBState state = CBState.CLOSED;
	private int exceptionCount = 0;
	private int exceptionThreshold = CB_EXC_THRESHHOLD;
	private long retryTimeMs = CB_RETRY_TIME_MILLI_SECONDS;
	private long lastOpenedTime;
	private String host;
	private Logger logger;

	public ClassicCircuitBreakerTemplate(String host, Logger logger) {
		this.host = host;
		this.logger = logger;
	}

	protected synchronized CBState getState() {
		return this.state;
	}

	protected synchronized void setState(CBState state) {
		this.state = state;
	}

	protected synchronized int getExceptionCount() {
		return exceptionCount;
	}

	private synchronized void changeStateTo(CBState newState) {
		state = newState;
		exceptionCount = 0;
	}

	public long getRetryTimeMs() {
		return retryTimeMs;
	}

	public void setRetryTimeMs(long retryTimeMs) {
		this.retryTimeMs = retryTimeMs;
	}

	public long getLastOpenedTime() {
		return lastOpenedTime;
	}

	public void setLastOpenedTime(long lastOpenedTime) {
		this.lastOpenedTime = lastOpenedTime;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void setExceptionThreshold(int exceptionThreshold) {
		this.exceptionThreshold = exceptionThreshold;
	}

	/**
	 * The state check is reached only after task.run() returns normally, so any success, including
	 * a HALF_OPEN probe, closes the breaker.
	 */
	private void runTask(Runnable task) {
		task.run();
		synchronized (this) {
			if (state != CBState.CLOSED) {
				changeStateTo(CBState.CLOSED);
				logger.info(String.format("Circuit breaker for host %s switch to CLOSED state", host));
			}
		}
	}

	@Override
	public void openHalf() {
		changeStateTo(CBState.HALF_OPEN);
	}

	@Override
	public boolean isWaitTimeExceeded() {
		// Strictly greater: with lastOpenedTime 10000 and retryTimeMs 3000, calls stay blocked
		// until the clock passes 13000.
		return (System.currentTimeMillis() - retryTimeMs) > lastOpenedTime;
	}

	protected abstract boolean isTrippingException(RuntimeException e);

	@Override
	public void execute(Runnable task) throws RuntimeException {
		execute(task, null);
	}

	public void execute(Runnable task, IBMSVC2Provider.LogLevel level) throws RuntimeException {
		if (level == null) {
			level = IBMSVC2Provider.LogLevel.INFO;
		}
		synchronized (this) {
			if (state == CBState.OPEN) {
				if (!isWaitTimeExceeded()) {

					LogUtil.log(logger, level, String.format("Circuit breaker for host %s blocks a connection for OPEN state", host));
					throw new IBMSVC2CircuitBreakerException("Connection to " + host + " is blocked by the circuit breaker");
				} else {
					openHalf();
					LogUtil.log(logger, level, String.format("Circuit breaker for host %s switches to HALF_OPEN state", host));
				}
			} else if (state == CBState.HALF_OPEN) {
				// Only the caller that moved OPEN to HALF_OPEN runs a probe; others arriving
				// meanwhile are rejected until that probe succeeds or fails.
				LogUtil.log(logger, level, String.format("Circuit breaker for host %s blocks a connection for HALF_OPEN state", host));
				throw new IBMSVC2CircuitBreakerException("Connection to " + host + " is blocked by the circuit breaker");
			}
		}
		// The task runs outside the lock, so in CLOSED several threads may run tasks at once.
		try {
			runTask(task);
		} catch (RuntimeException e) {
			synchronized (this) {
				if (isTrippingException(e)) {
					++exceptionCount;
					if (state == CBState.HALF_OPEN || exceptionCount >= exceptionThreshold) {
						LogUtil.log(logger, level, String.format("Circuit breaker for host %s switches to OPEN state", host));
						changeStateTo(CBState.OPEN);
						setLastOpenedTime(System.currentTimeMillis());
					}
				} else {
					// A non-tripping exception is handled like a success for state purposes: the
					// breaker closes and the count resets.
					if (state != CBState.CLOSED) {
						changeStateTo(CBState.CLOSED);
						LogUtil.log(logger, level, String.format("Circuit breaker for host %s switches to CLOSED state", host));
					}
				}
			}

			throw e;
		}
	}

}
