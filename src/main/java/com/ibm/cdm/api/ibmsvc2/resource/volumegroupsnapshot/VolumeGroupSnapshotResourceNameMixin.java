package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;

/**
 * Jackson mix-in for the snapshot type. It inherits the base-type ignore rules.
 */
public interface VolumeGroupSnapshotResourceNameMixin extends DTOProviderBaseTypeIgnoreMixin {

}
