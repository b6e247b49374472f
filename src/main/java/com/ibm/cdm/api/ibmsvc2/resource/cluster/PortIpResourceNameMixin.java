/*
 * Jackson mix-in for port IP records that hides type and name, writes the host getter as host, and
 * keeps the inherited base ignore rules.
 */
package com.ibm.cdm.api.ibmsvc2.resource.cluster;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;

public interface PortIpResourceNameMixin extends DTOProviderBaseTypeIgnoreMixin
{
    @JsonIgnore
    String getType();
    @JsonIgnore
    String getName();
    @JsonProperty("host")
    String getIbmHost();
}
