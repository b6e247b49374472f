package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

/**
* HostVolume map detail resource.
*
*/
@ECDefaultVisibility
@ECMixIn(classes = { IBMSVC2HostVolumeMap.class , DTOProviderBaseTypeIgnoreMixin.class })
public class HostVolumeMapDetailResource extends HostVolumeMapResource {

}
