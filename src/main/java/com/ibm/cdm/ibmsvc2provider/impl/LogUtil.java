/*
 * A static helper that sends one message to the matching SLF4J method of the given logger, so the
 * level can be chosen at run time.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;

import org.slf4j.Logger;

/**
 * Writes a message to a logger at a level chosen per call. A null level logs at INFO.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void log(Logger logger, IBMSVC2Provider.LogLevel level, String message) {
		if (level == null) {
			level = IBMSVC2Provider.LogLevel.INFO;
		}
		// INFO shares the default branch, so any level without its own case also logs at INFO.
		switch (level) {
		case TRACE:
			logger.trace(message);
			break;
		case DEBUG:
			logger.debug(message);
			break;
		case WARN:
			logger.warn(message);
			break;
		case ERROR:
			logger.error(message);
			break;
		case INFO:
		default:
			logger.info(message);
			break;
		}
	}
}
