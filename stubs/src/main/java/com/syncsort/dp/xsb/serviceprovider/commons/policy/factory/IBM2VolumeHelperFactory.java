// Stand-in for the host server's framework (not part of this project's code): builds the catalog/storage comparison helpers of one volume or node.
package com.syncsort.dp.xsb.serviceprovider.commons.policy.factory;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.IBM2VolumeHelper;

import org.springframework.beans.factory.annotation.Autowired;

public class IBM2VolumeHelperFactory {

    @Autowired
    private CatalogFactory catalogFactory;

    @Autowired
    private IBMSVC2Provider ibm2Provider;

    public void setCatalogFactory(CatalogFactory catalogFactory) {
        this.catalogFactory = catalogFactory;
    }

    public void setIbm2Provider(IBMSVC2Provider ibm2Provider) {
        this.ibm2Provider = ibm2Provider;
    }

    /** A helper for the volume on the node; a null volume gives a node-wide helper. */
    public IBM2VolumeHelper getVolumeHelper(IBM2ProviderNode node, IBMSVC2Volume volume) {
        RecoveryVmwareCatalogProvider catalog = (RecoveryVmwareCatalogProvider) catalogFactory
                .getCatalog("recovery", null).connect(null);
        return new IBM2VolumeHelper(node, volume, catalog, ibm2Provider);
    }
}
