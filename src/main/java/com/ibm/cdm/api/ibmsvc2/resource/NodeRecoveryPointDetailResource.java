/*
 * Wraps one recovery point as a REST resource. The wrapped object's properties are unwrapped into
 * the same JSON object, next to an id, a fixed resourceType of "recoverypoint" and the base-class
 * links. Name and comment are read straight from the wrapped recovery point.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;
import com.syncsort.dp.xsb.api.commons.base.Sorter;
import com.syncsort.dp.xsb.api.commons.base.Sorters;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

@ECDefaultVisibility
@ECMixIn(classes={IBMSVC2RecoveryPoint.class, DTOProviderBaseIgnoreMixin.class})
public class NodeRecoveryPointDetailResource extends BaseResourceSupport {

	@JsonUnwrapped
	private IBMSVC2RecoveryPoint recoveryPoint;
	private final String resourceType = "recoverypoint";
	private String id;
	
	public NodeRecoveryPointDetailResource(IBMSVC2RecoveryPoint recoveryPoint){
		this.recoveryPoint = recoveryPoint;
	}	
	
	public String getName(){
		return recoveryPoint.getName();
	}

	public String getComment(){
		return recoveryPoint.getComment();
	}
	
	public IBMSVC2RecoveryPoint getRecoveryPoint() {
		return recoveryPoint;
	}

	public void setRecoveryPoint(IBMSVC2RecoveryPoint recoveryPoint) {
		this.recoveryPoint = recoveryPoint;
	}

	public String getId() {		
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getResourceType(){
		return resourceType;
	}
	
	// Prefixes every sort property except id with "recoveryPoint." so that sorting reaches the
	// wrapped object: name becomes recoveryPoint.name, while id stays id because id is a field of
	// this wrapper. The sorters are changed in place, so a second call on them gives
	// recoveryPoint.recoveryPoint.name; null sorters are ignored.
	public static void setSortWrapper(Sorters sorters) {
		if(sorters != null) {
	     	for(Sorter sortItem : sorters.getSorters()) {
	     		if(!"id".equalsIgnoreCase(sortItem.getProperty())) 
	     			sortItem.setProperty("recoveryPoint." + sortItem.getProperty());
	     	}
     	}
	}

}
