/*
 * Children-list wrapper fixed to IBMSVC2Volume elements, so a plain class literal can serve as
 * Jackson's target.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogVolumesWrapper extends IBMSVC2CatalogObjectsWrapper<IBMSVC2Volume> {
}
