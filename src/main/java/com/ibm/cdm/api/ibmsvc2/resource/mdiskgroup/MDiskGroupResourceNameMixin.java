package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;

/**
 * Restrict specified properties of the resource mapped {@link com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup}.
 */
public interface MDiskGroupResourceNameMixin extends DTOProviderBaseTypeIgnoreMixin {

}
