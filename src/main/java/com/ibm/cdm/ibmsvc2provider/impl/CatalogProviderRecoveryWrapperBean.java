/*
 * Lets code outside Spring reach one connected recovery catalog provider: the post-construct hook
 * copies the injected CatalogFactory into a static field, and the first getCatalogProvider call
 * looks up the "recovery" catalog, connects it and caches the result for all later calls.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CatalogProviderRecoveryWrapperBean {

	/**
	 * Null until Spring has built this bean, so a getCatalogProvider call before then throws
	 * NullPointerException.
	 */
	private static CatalogFactory instance;

	@Autowired
	private CatalogFactory catalogFactory;

	@PostConstruct
	private void SetCatalogProviderBeanValue() {
		if (instance == null) {
			instance = catalogFactory;
		}
	}

	private static RecoveryVmwareCatalogProvider ibm2CatalogProviderRecovery = null;

	public static synchronized RecoveryVmwareCatalogProvider getCatalogProvider(){
		if (ibm2CatalogProviderRecovery == null){
			ibm2CatalogProviderRecovery = (RecoveryVmwareCatalogProvider) instance.getCatalog("recovery", null).connect(null);
		}
		return ibm2CatalogProviderRecovery;
	}
	
}
