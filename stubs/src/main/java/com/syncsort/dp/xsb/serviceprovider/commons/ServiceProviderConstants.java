// Stand-in for the host server's framework (not part of this project's code): constants shared by service providers.
package com.syncsort.dp.xsb.serviceprovider.commons;

public final class ServiceProviderConstants {

    /** resourceType of an SLA destination that names a storage pool (the pool resource's own type). */
    public static final String RESOURCE_TYPE_STORAGEPOOL = "resourcepool";

    private ServiceProviderConstants() {
    }
}
