package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseIgnoreMixin;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

/**
 * Volume detail resource.
 *
 */
@ECDefaultVisibility
@ECMixIn(classes = {IBMSVC2Volume.class, DTOProviderBaseIgnoreMixin.class })
public class VolumeDetailResource extends VolumeResource {

}
