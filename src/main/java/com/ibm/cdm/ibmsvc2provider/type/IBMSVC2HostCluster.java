/*
 * Persistence DTO for a host cluster, holding its id, status, protocol and three counts. The
 * counts are boxed Integers that stay null until set, and they are stored as given rather than
 * computed from any host or mapping list here. Status and protocol are free-form strings with no
 * check on their values.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2HostCluster extends DTOProviderBase {

    private String ibmSvc2HostClusterId;
    private String status;
    /**
     * A null here means the count was never set, not zero; unboxing it while it is null throws
     * NullPointerException.
     */
    private Integer hostCount;
    private Integer mappingCount;
    private Integer portCount;
    private String protocol;

    public String getIbmSvc2HostClusterId() {
        return ibmSvc2HostClusterId;
    }

    public void setIbmSvc2HostClusterId(String ibmSvc2HostClusterId) {
        this.ibmSvc2HostClusterId = ibmSvc2HostClusterId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getHostCount() {
        return hostCount;
    }

    public void setHostCount(Integer hostCount) {
        this.hostCount = hostCount;
    }

    public Integer getMappingCount() {
        return mappingCount;
    }

    public void setMappingCount(Integer mappingCount) {
        this.mappingCount = mappingCount;
    }

    public Integer getPortCount() {
        return portCount;
    }

    public void setPortCount(Integer portCount) {
        this.portCount = portCount;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
