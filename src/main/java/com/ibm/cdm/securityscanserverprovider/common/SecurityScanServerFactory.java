/*
 * Declares one method returning a SecurityServer, plus a constant property-key string.
 */
package com.ibm.cdm.securityscanserverprovider.common;

public interface SecurityScanServerFactory {

	public static final String NAME_PROPERTY = "com.ibm.cdm.securityscanserverprovider.name";
	
	SecurityServer getSecurityServer();
}
