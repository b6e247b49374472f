/*
 * A resource type with no fields of its own, carrying only the base resource support.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;

public class NodeQueryResource extends BaseResourceSupport {
}
