/*
 * Holds one Fibre Channel port record as a mutable bean of sixteen String fields, with a plain
 * getter and setter for each. Nothing is parsed or checked, so ids, speeds and addresses stay in
 * whatever string form the caller supplied.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2PortFc extends DTOProviderBase {

    /*
    fc_io_port_id <-- fcIoPortId
    port_id <-- portId
    type <-- type
    port_speed <-- portSpeed
    node_id <-- nodeId
    node_name <-- nodeName
    WWPN <-- wwpn
    nportid <-- nportId
    status <-- status
    switch_WWPN <-- switchWwpn
    fpma <-- fpma
    vlanid <-- vlanId
    fcf_mac <-- fcfMac
    cluster_use <-- clusterUse
    adapter_location <-- adapterLocation
    adapter_port_id <-- adapterPortId
    */

    /*
     * fc_io_port_id <-- fcIoPortId
     */
    private String fcIoPortId;
    /**
     * port_id <-- portId
     */
    private String portId;
    /**
     * type <-- type
     */
    private String type;
    /**
     * port_speed <-- portSpeed
     */
    private String portSpeed;
    /**
     * node_id <-- nodeId
     */
    private String nodeId;
    /**
     * node_name <-- nodeName
     */
    private String nodeName;
    /**
     * WWPN <-- wwpn
     */
    private String wwpn;
    /**
     * nportid <-- nportId
     */
    private String nportId;
    /**
     * status <-- status
     */
    private String status;
    /**
     * switch_WWPN <-- switchWwpn
     */
    private String switchWwpn;
    /**
     * fpma <-- fpma
     */
    private String fpma;
    /**
     * vlanid <-- vlanId
     */
    private String vlanId;
    /**
     * fcf_mac <-- fcfMac
     */
    private String fcfMac;
    /**
     * cluster_use <-- clusterUse
     */
    private String clusterUse;
    /**
     * adapter_location <-- adapterLocation
     */
    private String adapterLocation;
    /**
     * adapter_port_id <-- adapterPortId
     */
    private String adapterPortId;

    /**
     * The comment on fcIoPortId is a plain block comment rather than Javadoc, so unlike the other
     * fields its pairing does not appear in generated docs.
     */
    public String getFcIoPortId() {
        return fcIoPortId;
    }

    public void setFcIoPortId(String fcIoPortId) {
        this.fcIoPortId = fcIoPortId;
    }

    /**
     * portId and fcIoPortId are two separate fields, and setting one does not fill the other.
     */
    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The speed is text, not a number, so any ordering or comparison on it is a string comparison
     * unless a caller parses it.
     */
    public String getPortSpeed() {
        return portSpeed;
    }

    public void setPortSpeed(String portSpeed) {
        this.portSpeed = portSpeed;
    }

    /**
     * nodeId and nodeName are stored independently, and this class keeps no reference to a node
     * object.
     */
    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * wwpn and switchWwpn are held apart and filled through two different setters.
     */
    public String getWwpn() {
        return wwpn;
    }

    public void setWwpn(String wwpn) {
        this.wwpn = wwpn;
    }

    public String getNportId() {
        return nportId;
    }

    public void setNportId(String nportId) {
        this.nportId = nportId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSwitchWwpn() {
        return switchWwpn;
    }

    public void setSwitchWwpn(String switchWwpn) {
        this.switchWwpn = switchWwpn;
    }

    public String getFpma() {
        return fpma;
    }

    public void setFpma(String fpma) {
        this.fpma = fpma;
    }

    /**
     * vlanId is a String, so it can be null or empty as well as holding a numeric id in text form.
     */
    public String getVlanId() {
        return vlanId;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }

    public String getFcfMac() {
        return fcfMac;
    }

    public void setFcfMac(String fcfMac) {
        this.fcfMac = fcfMac;
    }

    public String getClusterUse() {
        return clusterUse;
    }

    public void setClusterUse(String clusterUse) {
        this.clusterUse = clusterUse;
    }

    public String getAdapterLocation() {
        return adapterLocation;
    }

    public void setAdapterLocation(String adapterLocation) {
        this.adapterLocation = adapterLocation;
    }

    /**
     * Every getter returns the stored string unchanged, or null when its setter was never called.
     */
    public String getAdapterPortId() {
        return adapterPortId;
    }

    public void setAdapterPortId(String adapterPortId) {
        this.adapterPortId = adapterPortId;
    }

}
