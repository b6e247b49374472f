/*
 * Jackson mix-in for emulated consistency groups that carries only the inherited base ignore
 * rules.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;

public interface EmulatedConsistGroupResourceNameMixin extends DTOProviderBaseTypeIgnoreMixin
{
}
