/*
 * Enumerates four OAuth flow kinds as constants spelled in lowercase.
 */
package com.ibm.cdm.securityscanserverprovider.auth;

public enum OAuthFlow {
	    accessCode, implicit, password, application;
}
