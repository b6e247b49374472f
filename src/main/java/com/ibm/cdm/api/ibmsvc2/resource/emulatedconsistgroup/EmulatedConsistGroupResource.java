/*
 * Wraps one emulated consistency group as a hypermedia resource that has the fixed type
 * emulatedconsistgroup, exposes the group's name, and flattens the group's fields into its JSON.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceSupport;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;

public class EmulatedConsistGroupResource extends IBMSVC2BaseResourceSupport
{
    private final String resourceType = "emulatedconsistgroup";

    @JsonUnwrapped
    private IBMSVC2EmulatedConsistGroup cg;

    /**
     * Needs setCg to have run first, because a null group throws NullPointerException.
     */
    public String getName()
    {
        return cg.getName();
    }

    public IBMSVC2EmulatedConsistGroup getCg()
    {
        return cg;
    }

    public void setCg(IBMSVC2EmulatedConsistGroup cg)
    {
        this.cg = cg;
    }

    public String getResourceType()
    {
        return resourceType;
    }
}
