/*
 * Jackson mix-in that renames the collection's elements property to hosts in the serialized
 * output.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface HostsResourceNameMixin
{
    @JsonProperty("hosts")
    List<HostResource> getElements();
}
