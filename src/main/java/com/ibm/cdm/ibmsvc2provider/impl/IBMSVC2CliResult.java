/*
 * Holds the two line arrays of one command's output; the getters return the stored arrays
 * themselves, so editing an element changes it for every holder.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

/**
 * Output of one CLI command: its stdout and stderr, one array element per line. The arrays are kept
 * as passed, not copied; either may be null when the connection captured nothing.
 */
public class IBMSVC2CliResult {
	private final String[] stdout;
	private final String[] stderr;

	public IBMSVC2CliResult(String[] stdout, String[] stderr) {
		this.stdout = stdout;
		this.stderr = stderr;
	}

	public String[] getStdout() {
		return stdout;
	}

	public String[] getStderr() {
		return stderr;
	}
}
