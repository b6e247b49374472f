/*
 * Children-list wrapper fixed to IBMSVC2VolumeSnapshot elements, so a plain class literal can
 * serve as Jackson's target.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBMSVC2CatalogVolumeSnapshotsWrapper extends IBMSVC2CatalogObjectsWrapper<IBMSVC2VolumeSnapshot> {

}
