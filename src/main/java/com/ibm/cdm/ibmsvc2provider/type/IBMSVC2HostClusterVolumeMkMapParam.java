/*
 * Parameters for mapping a volume to a host cluster: the target cluster, a SCSI id kept as a
 * string rather than a number, and a force flag whose null means unset.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2HostClusterVolumeMkMapParam {
    private String scsi;
    private Boolean force;
    private String hostCluster;

    public String getScsi() {
        return scsi;
    }

    public void setScsi(String scsi) {
        this.scsi = scsi;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public String getHostCluster() {
        return hostCluster;
    }

    public void setHostCluster(String hostCluster) {
        this.hostCluster = hostCluster;
    }
}
