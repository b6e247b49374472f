/*
 * Volume group detail resource: inherits everything from VolumeGroupResource and adds only the
 * class-level annotations below.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes = { IBMSVC2VolumeGroup.class, VolumeGroupResourceNameMixin.class }) 
public class VolumeGroupDetailResource extends VolumeGroupResource {
	
}
