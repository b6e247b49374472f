/*
 * Detail view of one mdisk: it only adds annotations that pair IBMSVC2MDisk with
 * MDiskResourceNameMixin, and otherwise behaves as MDiskResource.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdisk;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes = { IBMSVC2MDisk.class, MDiskResourceNameMixin.class })
public class MDiskDetailResource extends MDiskResource {
	
}
