/*
 * Follows the recovery wrapper's pattern for the "ibmsvc2" catalog: the injected factory is copied
 * to a static field after construction, and getCatalogProvider connects and caches an
 * IBM2CatalogProvider on first use.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CatalogProviderWrapperBean {

	private static CatalogFactory instance;

	@Autowired
	private CatalogFactory catalogFactory;

	@PostConstruct
	private void SetCatalogProviderBeanValue() {
		if (instance == null) {
			instance = catalogFactory;
		}
	}

	private static IBM2CatalogProvider ibm2CatalogProvider = null;

	public static synchronized IBM2CatalogProvider getCatalogProvider(){
		if (ibm2CatalogProvider == null){
			// The cast throws ClassCastException if the connected catalog is not an
			// IBM2CatalogProvider.
			ibm2CatalogProvider = (IBM2CatalogProvider) instance.getCatalog("ibmsvc2", null).connect(null);
		}
		return ibm2CatalogProvider;
	}
	
}
