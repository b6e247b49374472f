/*
 * Hands out the security server by looking it up in the Spring application context. Spring injects
 * the context through setApplicationContext before the factory is used.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine;

import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerFactory;
import com.ibm.cdm.securityscanserverprovider.common.SecurityServer;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SecurityScanServerFactoryImpl implements ApplicationContextAware, SecurityScanServerFactory {

	private ApplicationContext applicationContext;
	
	@Override
	public SecurityServer getSecurityServer() {
		// Looks the bean up by name on every call, so whether callers share one instance depends
		// on that bean's scope; it fails if setApplicationContext has not run yet.
		return (SecurityServer) applicationContext.getBean("IESecurityServer");
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
