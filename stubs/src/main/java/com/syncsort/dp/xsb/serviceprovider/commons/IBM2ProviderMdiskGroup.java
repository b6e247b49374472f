// Stand-in for the host server's framework (not part of this project's code): a storage pool as returned by GET /api/ibmsvc2/{id}/mdiskgroup/{gid}.
package com.syncsort.dp.xsb.serviceprovider.commons;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IBM2ProviderMdiskGroup {

    /** The registration (system) id the pool belongs to. */
    private String ibmSvc2Id;
    /** The pool id on the storage system. */
    private String ibmSvc2MDiskGroupId;
    private String name;

    public String getIbmSvc2Id() {
        return ibmSvc2Id;
    }

    public void setIbmSvc2Id(String ibmSvc2Id) {
        this.ibmSvc2Id = ibmSvc2Id;
    }

    public String getIbmSvc2MDiskGroupId() {
        return ibmSvc2MDiskGroupId;
    }

    public void setIbmSvc2MDiskGroupId(String ibmSvc2MDiskGroupId) {
        this.ibmSvc2MDiskGroupId = ibmSvc2MDiskGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
