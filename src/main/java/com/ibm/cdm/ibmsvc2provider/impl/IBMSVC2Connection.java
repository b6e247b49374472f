/*
 * Runs one CLI command with its parameters and returns the result; the second form also takes a
 * log level.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;

@SuppressWarnings("javadoc")
public interface IBMSVC2Connection {

	IBMSVC2CliResult executeIBMCli(String command, String... param);

	IBMSVC2CliResult executeIBMCliLog(IBMSVC2Provider.LogLevel logLevel, String command, String... param);

}
