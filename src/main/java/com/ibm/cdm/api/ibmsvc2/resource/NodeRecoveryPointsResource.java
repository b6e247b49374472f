/*
 * Serializes a collection of recovery point detail resources. The collection's own properties are
 * unwrapped into this object, and the name mix-in listed on the class maps its getElements() to
 * the JSON key recoverypoints.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes={CollectionResource.class, NodeRecoveryPointsResourceNameMixIn.class, IBMSVC2RecoveryPoint.class, DTOProviderBaseIgnoreMixin.class})
public class NodeRecoveryPointsResource {
	@JsonUnwrapped
	private CollectionResource<NodeRecoveryPointDetailResource> recoverypoints;

	public CollectionResource<NodeRecoveryPointDetailResource> getRecoverypoints() {
		return recoverypoints;
	}

	public void setRecoverypoints(CollectionResource<NodeRecoveryPointDetailResource> recoverypoints) {
		this.recoverypoints = recoverypoints;
	}

}
