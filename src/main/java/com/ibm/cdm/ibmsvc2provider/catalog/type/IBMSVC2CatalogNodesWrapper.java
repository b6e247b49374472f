/*
 * Fixes the children-list wrapper's element type to IBMSVC2SystemInfo, giving Jackson a concrete
 * deserialization target.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogNodesWrapper extends IBMSVC2CatalogObjectsWrapper<IBMSVC2SystemInfo> {
}
