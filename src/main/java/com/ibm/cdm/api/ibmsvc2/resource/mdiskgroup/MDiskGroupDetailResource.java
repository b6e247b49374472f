/*
 * Detail view of one mdisk group: it only adds annotations that pair IBMSVC2MDiskGroup with
 * MDiskGroupResourceNameMixin, and otherwise behaves as MDiskGroupResource.
 */
package com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes = { IBMSVC2MDiskGroup.class, MDiskGroupResourceNameMixin.class })
public class MDiskGroupDetailResource extends MDiskGroupResource {
	
}
