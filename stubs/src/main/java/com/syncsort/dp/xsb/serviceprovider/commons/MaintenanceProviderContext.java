// Stand-in for the host server's framework (not part of this project's code): a catalog a maintenance task can clean up for a policy.
package com.syncsort.dp.xsb.serviceprovider.commons;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

import java.util.Map;

public interface MaintenanceProviderContext {

    /** One instance per catalog object class the context writes (class name to instance). */
    Map<String, Object> getTypes();

    /** Deletes the objects of the type of obj that match the JSON filter. */
    void delete(DTOProviderBase obj, String jsonFilterData, String copyType);
}
