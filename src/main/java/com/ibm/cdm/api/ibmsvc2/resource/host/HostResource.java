/*
 * Wraps an IBMSVC2Host for the REST API. Jackson unwraps the host's fields to the top level of the
 * resource and adds a fixed resourceType of host.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;

public class HostResource extends IBMSVC2BaseResourceSupport {    
	private final String resourceType="host";
    
    /**
     * Unwrapped so that host properties appear beside the links instead of being nested under a
     * host key.
     */
    @JsonUnwrapped
    private IBMSVC2Host host;
    
    public HostResource() {
    }
    
    /**
     * Delegates to the host, so calling it before setHost throws a NullPointerException.
     */
    public String getName() {
        return host.getName();
    }
    
    public IBMSVC2Host getHost() {
        return host;
    }
    
    public void setHost(IBMSVC2Host host) {
        this.host = host;
    }
    
    public String getResourceType() {
        return resourceType;
    }
}
