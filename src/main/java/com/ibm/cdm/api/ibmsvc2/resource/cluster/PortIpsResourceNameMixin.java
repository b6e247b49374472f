/*
 * Jackson mix-in that names the collection's element list portips in the JSON.
 */
package com.ibm.cdm.api.ibmsvc2.resource.cluster;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface PortIpsResourceNameMixin
{
    @JsonProperty("portips")
    List<PortIpResource> getElements();
}
