/*
 * Wraps one port IP record as a hypermedia resource that has a fixed resource type, exposes the
 * record's name, and flattens the record's fields into the resource's own JSON.
 */
package com.ibm.cdm.api.ibmsvc2.resource.cluster;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;

public class PortIpResource extends IBMSVC2BaseResourceSupport
{
    private final String resourceType = "portip";

    @JsonUnwrapped
    private IBMSVC2PortIp portIp;

    /**
     * Needs setPortIp to have run first, because a null record makes this throw
     * NullPointerException.
     */
    public String getName()
    {
        return portIp.getName();
    }

    public IBMSVC2PortIp getPortIp()
    {
        return portIp;
    }

    public void setPortIp(IBMSVC2PortIp portIp)
    {
        this.portIp = portIp;
    }

    public String getResourceType()
    {
        return resourceType;
    }
}
