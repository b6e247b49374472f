package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2;

/**
 * One registered IBMSVC2 system as the storage provider keeps it (the same record the REST API
 * registers).
 */
public class IbmSvc2StorageParams extends IBMSVC2 {
}
