/*
 * Maps a server-type name to the injected index-engine security server, returning null for any
 * other name.
 */
package com.ibm.cdm.securityscanserver;

import com.ibm.cdm.securityscanserverprovider.common.SecurityServer;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.IESecurityServer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("SecurityServerFactory")
@Scope("prototype")
public class SecurityServerFactory {

	@Autowired
	@Qualifier("IESecurityServer")
	private IESecurityServer ieSecurityServer;


	public SecurityServer getSecurityServer(String securityServerType){
	
		IESecurityServer securityServerObject = null;

		// The match ignores case, so "index_engine_security_server" also selects it; a null type
		// throws NullPointerException here.
		if (securityServerType.equalsIgnoreCase("INDEX_ENGINE_SECURITY_SERVER")) {
			securityServerObject = ieSecurityServer;
		}

		// Each matching call on this factory returns the same injected field reference.
		return securityServerObject;

	}
	
	
}
