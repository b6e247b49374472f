// Stand-in for the host server's framework (not part of this project's code): a registered IBMSVC2 system as returned by GET /api/ibmsvc2/{id}, plus its credentials.
package com.syncsort.dp.xsb.serviceprovider.commons;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBM2ProviderNode extends IBMProviderNode {

    /** The registration detail names its id "ibmSvc2Id". */
    public void setIbmSvc2Id(String ibmSvc2Id) {
        setId(ibmSvc2Id);
    }

    @Override
    public String toString() {
        return "IBM2ProviderNode[id=" + getId() + ", name=" + getName() + ", host=" + getHostAddress() + "]";
    }
}
