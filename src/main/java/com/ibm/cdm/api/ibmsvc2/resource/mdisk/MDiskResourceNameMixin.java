package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;

/**
 * Restrict specified properties of the resource mapped {@link com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk}.
 */
public interface MDiskResourceNameMixin extends DTOProviderBaseTypeIgnoreMixin {

}
