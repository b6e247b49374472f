/*
 * Declares IBMSVC2Host and DTOProviderBaseTypeIgnoreMixin as mix-in classes through ECMixIn and
 * otherwise adds nothing to HostResource.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes = {IBMSVC2Host.class, DTOProviderBaseTypeIgnoreMixin.class})
public class HostDetailResource extends HostResource {


}
