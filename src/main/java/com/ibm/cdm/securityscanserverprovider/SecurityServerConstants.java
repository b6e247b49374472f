/*
 * Holds one shared string constant whose value equals its own name.
 */
package com.ibm.cdm.securityscanserverprovider;

public class SecurityServerConstants {
	public final static String INDEX_ENGINE_SECURITY_SERVER = "INDEX_ENGINE_SECURITY_SERVER";
}
