/*
 * Holds storage CLI message identifiers for matching against an error code; each constant's value
 * equals its own name.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

public class IBMSVC2ErrorCodes {
	private IBMSVC2ErrorCodes() {
	}

	public static final String CMMVC5753E = "CMMVC5753E";

	/**
	 * IBMSVC2CircuitBreakerImpl treats a command failure carrying this code as tripping.
	 */
	public static final String CMMVC7017E = "CMMVC7017E";
		
	public static final String CMMVC5804E = "CMMVC5804E";

	public static final String CMMVC6318E = "CMMVC6318E";

	public static final String CMMVC9236E = "CMMVC9236E";

	public static final String CMMVC9283E = "CMMVC9283E";
	
	public static final String CMMVC6369W = "CMMVC6369W";
	public static final String CMMVC6370W = "CMMVC6370W";
	public static final String CMMVC6372W = "CMMVC6372W";
	public static final String CMMVC6374W = "CMMVC6374W";
	public static final String CMMVC6375W = "CMMVC6375W";
	
	public static final String CMMVC8479E = "CMMVC8479E";

}
