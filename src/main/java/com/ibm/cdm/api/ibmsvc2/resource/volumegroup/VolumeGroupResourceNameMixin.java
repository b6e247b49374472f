/*
 * Empty Jackson mixin that only inherits DTOProviderBaseTypeIgnoreMixin's rules.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;

public interface VolumeGroupResourceNameMixin extends DTOProviderBaseTypeIgnoreMixin {
		
}
