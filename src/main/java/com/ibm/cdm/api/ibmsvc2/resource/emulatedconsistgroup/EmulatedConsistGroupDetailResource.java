/*
 * Detail variant of the emulated consistency group resource whose annotations set default
 * visibility and pair the group type with its mix-in; it adds no fields.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes={IBMSVC2EmulatedConsistGroup.class, EmulatedConsistGroupResourceNameMixin.class})
public class EmulatedConsistGroupDetailResource extends EmulatedConsistGroupResource
{

}
