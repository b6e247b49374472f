/*
 * Concrete breaker for the IBMSVC2 provider whose tripping rule counts retryable interruptions,
 * connection-retry exceptions, and command failures caused by a closed JSch channel or carrying
 * code CMMVC7017E.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ConnectionNeedRetryException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InterruptedException;
import com.jcraft.jsch.JSchException;

import org.slf4j.Logger;

public class IBMSVC2CircuitBreakerImpl extends ClassicCircuitBreakerTemplate {

	public IBMSVC2CircuitBreakerImpl(String host, Logger logger) {
		super(host, logger);
	}

	/**
	 * This function decides which exceptions can be tripped.
	 */
	@Override
	protected boolean isTrippingException(RuntimeException e) {
		if (e instanceof IBMSVC2InterruptedException) {
			IBMSVC2InterruptedException e2 = (IBMSVC2InterruptedException) e;
			return e2.isCanRetry();
		} else if (e instanceof IBMSVC2ConnectionNeedRetryException) {
			return true;
		} else if (e instanceof IBMSVC2ExecCommandException) {			
			IBMSVC2ExecCommandException ex = (IBMSVC2ExecCommandException) e;			
			// The cause's message must equal this text exactly; a JSch cause with any other
			// message falls through to the error-code check.
			if (e.getCause() != null && e.getCause() instanceof JSchException && e.getCause().getMessage().equals("channel is not opened.")) {
				return true;
			} else if (ex.getErrorCode() != null && ex.getErrorCode().equals(IBMSVC2ErrorCodes.CMMVC7017E)) {
				return true;
			}
		}

		// Any other RuntimeException type, or a command failure matching neither test, does not
		// trip.
		return false;
	}

}
