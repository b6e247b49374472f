// Stand-in for the host server's framework (not part of this project's code): a policy type's spec
// checker; the host calls it when a policy is created or updated.
package com.syncsort.dp.xsb.api.endeavour.policy;

import com.syncsort.dp.xsb.api.commons.association.Vertex;

import java.util.List;
import java.util.Map;

public interface PolicySpec {

    /** Checks the spec of the given version; throws a PolicySpecException when it is invalid. */
    boolean validateSpecJSON(Map<String, Object> spec, String version);

    /** The host objects that a policy with this spec uses. */
    List<Vertex> getAssociatedResources(Map<String, Object> spec);
}
