/*
 * Declares the contract for a security scan server: it holds input and output settings, validates
 * and registers against a server, starts a scan, and then monitors, cancels or clears scan data.
 * The later scan methods take a String scan id, the same type that defineAndStartSecurityScan
 * returns, and every operation except the accessors may throw SecurityServerExceptions.
 */
package com.ibm.cdm.securityscanserverprovider.common;

import com.ibm.cdm.securityscanserverprovider.exception.SecurityServerExceptions;

import java.util.HashMap;
import java.util.Map;

public interface SecurityServer {

	/**
	 * Lets a caller choose among implementations by server name.
	 */
	public boolean accepts(final String securityServerName);

	void setSecurityServerIn(SecurityScanServerIn securityScanServerIn);

	SecurityScanServerIn getSecurityServerIn();
	
	void setSecurityServerOut(SecurityScanServerOut securityScanServerOut);

	SecurityScanServerOut getSecurityServerOut();
	
    void validateSecurityScanServer(SecurityScanServerIn securityScanServerIn) throws SecurityServerExceptions;
	
	void register(SecurityScanServerIn securityScanServerIn, Map<String, String> fedMap) throws SecurityServerExceptions;
	
	/**
	 * Takes two output objects, this server's own and a manager's, rather than one.
	 */
	void deRegister(SecurityScanServerOut securityServerScanOut, SecurityScanServerOut managerSecurityScanServerOutput) throws SecurityServerExceptions;
	
	String defineAndStartSecurityScan(SecurityScanServerIn securityScanServerIn, SecurityScanServerOut securityScanServerOut) throws SecurityServerExceptions;
	
	/**
	 * Declared as HashMap, so implementations cannot return another Map type.
	 */
	HashMap<String, Object> monitorSecurityScan(String scanId) throws SecurityServerExceptions;
	
	void cancelSecurityScan(String scanId) throws SecurityServerExceptions;
	
	void clearSecurityScanData(String scanId) throws SecurityServerExceptions;
	
	/**
	 * Takes the input settings, so the version can be looked up without using the stored input.
	 */
	String getSecurityScanServerVersion(SecurityScanServerIn scanServerIn) throws SecurityServerExceptions;
	
	
	}
