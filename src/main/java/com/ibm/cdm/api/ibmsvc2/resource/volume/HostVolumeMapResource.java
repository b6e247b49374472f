package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;

/**
* HostVolume map resource.
*
*/

public class HostVolumeMapResource extends IBMSVC2BaseResourceSupport {

	/** Resource type for the HostVolume map. */
	private final String resourceType = "hostvolumemap";

	/** IBMSVC2 HostVolume map API result. */
	@JsonUnwrapped
	private IBMSVC2HostVolumeMap hostVolumeMap;

	/**
	*
	* @return String value of HostVolume map name.
	*/
	public String getName() {
		// Delegates to the wrapped map, so setHostVolumeMap must be called first; while the map is
		// null this throws NullPointerException.
		return hostVolumeMap.getName();
	}

	/**
	* @return the hostVolumeMap
	*/
	public IBMSVC2HostVolumeMap getHostVolumeMap() {
		return hostVolumeMap;
	}

	/**
	* @param hostVolumeMapIn the hostVolumeMap to set
	*/
	public void setHostVolumeMap(IBMSVC2HostVolumeMap hostVolumeMapIn) {
		this.hostVolumeMap = hostVolumeMapIn;
	}

	/**
	* Getter for IBMSVC2 resource type used in processing.
	*
	* @return the resource type.
	*/
	public String getResourceType() {
		// Always "hostvolumemap", also for HostVolumeMapDetailResource, which inherits it.
		return resourceType;
	}

}// End Class
