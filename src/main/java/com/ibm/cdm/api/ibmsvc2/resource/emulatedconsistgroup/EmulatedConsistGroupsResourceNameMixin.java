/*
 * Jackson mix-in that writes the collection's element list under the name emulatedconsistgroups.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public interface EmulatedConsistGroupsResourceNameMixin
{
    @JsonProperty("emulatedconsistgroups")
    List<EmulatedConsistGroupResource> getElements();
}
