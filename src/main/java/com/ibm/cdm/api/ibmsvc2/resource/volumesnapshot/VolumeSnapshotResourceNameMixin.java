/*
 * Empty marker mixin that carries DTOProviderBaseTypeIgnoreMixin's annotations.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;

public interface VolumeSnapshotResourceNameMixin extends DTOProviderBaseTypeIgnoreMixin {

}
