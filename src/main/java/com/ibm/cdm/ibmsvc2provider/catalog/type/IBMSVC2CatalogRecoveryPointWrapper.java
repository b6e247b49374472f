/*
 * Concrete single-object wrapper typed to IBMSVC2RecoveryPoint, so a plain class literal can serve
 * as Jackson's target.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogRecoveryPointWrapper extends IBMSVC2CatalogObjectWrapper<IBMSVC2RecoveryPoint> {

}
