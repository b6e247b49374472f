/*
 * Children-list wrapper fixed to IBMSVC2RecoveryPoint elements, so a plain class literal can serve
 * as Jackson's target.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogRecoveryPointsWrapper extends IBMSVC2CatalogObjectsWrapper<IBMSVC2RecoveryPoint> {
}
