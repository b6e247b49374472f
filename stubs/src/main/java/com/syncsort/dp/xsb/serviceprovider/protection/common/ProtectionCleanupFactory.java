// Stand-in for the host server's framework (not part of this project's code): hands out the cleanup helper for deleted protection policies.
package com.syncsort.dp.xsb.serviceprovider.protection.common;

import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyUtils;

import org.springframework.beans.factory.annotation.Autowired;

public class ProtectionCleanupFactory {

    @Autowired
    private CatalogFactory catalogFactory;

    @Autowired
    private PolicyUtils policyUtils;

    public void setCatalogFactory(CatalogFactory catalogFactory) {
        this.catalogFactory = catalogFactory;
    }

    public void setPolicyUtils(PolicyUtils policyUtils) {
        this.policyUtils = policyUtils;
    }

    public ProtectionCleanup getProtectionCleanup() {
        return new ProtectionCleanup(catalogFactory, policyUtils);
    }
}
