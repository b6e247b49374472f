/*
 * Describes one node canister as a mutable bean. It holds a flat set of identity, I/O group,
 * partner, failover, iSCSI, enclosure, service network and site fields, plus an array of Port
 * entries that each carry an id, a status and a speed. Every accessor is a direct read or write of
 * one field with no checks or derived values. The object therefore holds exactly what a caller
 * last set, and reads back null for anything never set. The class extends DTOProviderBase and adds
 * no logic beyond these accessors.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2NodeCanister extends DTOProviderBase {

    /**
     * Port is a static nested class, so a Port can be created and filled without any node canister
     * instance, and it keeps no link back to the canister that lists it.
     */
    public static class Port {

        /**
         * port_id physical.port_id
         */
        private String portId;
        /**
         * port_status physical.status
         */
        private String portStatus;
        /**
         * port_speed physical.speed
         */
        private String portSpeed;

        /**
         * Port values, the speed included, are held as String, so this class does no numeric
         * parsing or unit handling on them.
         */
        public String getPortId() {
            return portId;
        }

        public void setPortId(String portId) {
            this.portId = portId;
        }

        public String getPortStatus() {
            return portStatus;
        }

        public void setPortStatus(String portStatus) {
            this.portStatus = portStatus;
        }

        public String getPortSpeed() {
            return portSpeed;
        }

        public void setPortSpeed(String portSpeed) {
            this.portSpeed = portSpeed;
        }

    }

    /*
     * id <-- ibmSvc2NodeCanisterId
     */
    private String ibmSvc2NodeCanisterId;
    /**
     * ups_serial_number <-- upsSerialNumber
     */
    private String upsSerialNumber;
    /**
     * WWNN <-- wwnn
     */
    private String wwnn;
    /**
     * status <-- status
     */
    private String Status;
    /**
     * io_group_id <-- io_group_id
     */
    private String ioGroupId;
    /**
     * io_group_name <-- io_group_name
     */
    private String ioGroupName;
    /**
     * partner_node_id <-- partner_node_id
     */
    private String partnerNodeId;
    /**
     * partner_node_name <-- partner_node_name
     */
    private String partnerNodeName;
    /**
     * config_node <-- config_node
     */
    private Boolean configNode;
    /**
     * ups_unique_id <-- ups_unique_id
     */
    private String upsUniqueId;
    /**
     * port_id port_status port_speed <-- ibmSvc2NodeCanisterPorts
     */
    private Port[] ports;
    /**
     * hardware <-- hardware
     */
    private String hardware;
    /**
     * iscsi_name <-- iscsiName
     */
    private String iscsiName;
    /**
     * iscsi_alias <-- iscsiAlias
     */
    private String iscsiAlias;
    /**
     * failover_active<-- failoverActive
     */
    private Boolean failoverActive;
    /**
     * failover_name <-- failoverName
     */
    private String failoverName;
    /**
     * failover_iscsi_name <-- failoverIscsiName
     */
    private String failoverIscsiName;
    /**
     * failover_iscsi_alias <-- failoverIscsiAlias
     */
    private String failoverIscsiAlias;
    /**
     * panel_name <-- panel_name
     */
    private String panelName;
    /**
     * enclosure_id <-- enclosureId
     */
    private String enclosureId;
    /**
     * canister_id <-- canisterId
     */
    private String canisterId;
    /**
     * enclosure_serial_number <-- enclosureSerialNumber
     */
    private String enclosureSerialNumber;
    /**
     * service_IP_address <-- service_IP_address
     */
    private String serviceIpAddress;
    /**
     * service_gateway <-- serviceGateway
     */
    private String serviceGateway;
    /**
     * service_subnet_mask <-- serviceSubnetMask
     */
    private String serviceSubnetMask;
    /**
     * service_IP_address_6 <-- serviceIpAddress6
     */
    private String serviceIpAddress6;
    /**
     * service_gateway_6 <-- serviceGateway6
     */
    private String serviceGateway6;
    /**
     * service_prefix_6 <-- servicePrefix6
     */
    private String servicePrefix6;
    /**
     * service_IP_mode <-- serviceIpMode
     */
    private String serviceIpMode;
    /**
     * service_IP_mode_6 <-- serviceIpMode6
     */
    private String serviceIpMode6;
    /**
     * ibm_site_id <-- site_id
     */
    private String ibmSiteId;
    /**
     * ibm_site_name <-- site_name
     */
    private String ibmSiteName;
    /**
     * identify_led <-- identify_led
     */
    private String identifyLed;
    /**
     * product_mtm <-- product_mtm
     */
    private String productMtm;
    /**
     * code_level <-- code_level
     */
    private String codeLevel;

    /**
     * The identifier is stored as text in ibmSvc2NodeCanisterId. Its comment above is a plain
     * block comment rather than Javadoc, so documentation tools do not attach it to the field.
     */
    public String getIbmSvc2NodeCanisterId() {
        return ibmSvc2NodeCanisterId;
    }

    public void setIbmSvc2NodeCanisterId(String ibmSvc2NodeCanisterId) {
        this.ibmSvc2NodeCanisterId = ibmSvc2NodeCanisterId;
    }

    public String getUpsSerialNumber() {
        return upsSerialNumber;
    }

    public void setUpsSerialNumber(String upsSerialNumber) {
        this.upsSerialNumber = upsSerialNumber;
    }

    public String getWwnn() {
        return wwnn;
    }

    public void setWwnn(String wwnn) {
        this.wwnn = wwnn;
    }

    /**
     * The field Status starts with an upper-case letter, while its accessor pair still follows the
     * getStatus and setStatus form.
     */
    public String getStatus() {
        return Status;
    }

    /**
     * The parameter status differs from the field Status only in case, and Java names are
     * case-sensitive. The plain assignment therefore reaches the field without a this prefix.
     */
    public void setStatus(String status) {
        Status = status;
    }

    /**
     * ioGroupId and ioGroupName are separate fields with no link kept between them, so setting the
     * id does not update the name.
     */
    public String getIoGroupId() {
        return ioGroupId;
    }

    public void setIoGroupId(String ioGroupId) {
        this.ioGroupId = ioGroupId;
    }

    public String getIoGroupName() {
        return ioGroupName;
    }

    public void setIoGroupName(String ioGroupName) {
        this.ioGroupName = ioGroupName;
    }

    /**
     * The partner node id and name are likewise independent, and the caller must set both to keep
     * them consistent.
     */
    public String getPartnerNodeId() {
        return partnerNodeId;
    }

    public void setPartnerNodeId(String partnerNodeId) {
        this.partnerNodeId = partnerNodeId;
    }

    public String getPartnerNodeName() {
        return partnerNodeName;
    }

    public void setPartnerNodeName(String partnerNodeName) {
        this.partnerNodeName = partnerNodeName;
    }

    /**
     * configNode is a Boolean wrapper, so null stands for not set. Unboxing a null value into a
     * boolean throws NullPointerException.
     */
    public Boolean getConfigNode() {
        return configNode;
    }

    public void setConfigNode(Boolean configNode) {
        this.configNode = configNode;
    }

    public String getUpsUniqueId() {
        return upsUniqueId;
    }

    public void setUpsUniqueId(String upsUniqueId) {
        this.upsUniqueId = upsUniqueId;
    }

    /**
     * Returns the same array reference that was stored, so changing an element through the result
     * also changes this object. The result is null if no ports were ever set.
     */
    public Port[] getPorts() {
        return ports;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later edits the caller makes to that
     * array show up here too.
     */
    public void setPorts(Port[] ports) {
        this.ports = ports;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getIscsiName() {
        return iscsiName;
    }

    public void setIscsiName(String iscsiName) {
        this.iscsiName = iscsiName;
    }

    public String getIscsiAlias() {
        return iscsiAlias;
    }

    public void setIscsiAlias(String iscsiAlias) {
        this.iscsiAlias = iscsiAlias;
    }

    /**
     * failoverActive follows the same three-state Boolean rule as configNode.
     */
    public Boolean getFailoverActive() {
        return failoverActive;
    }

    public void setFailoverActive(Boolean failoverActive) {
        this.failoverActive = failoverActive;
    }

    /**
     * The failover name, iSCSI name and alias are held apart from the main iscsiName and
     * iscsiAlias, each with its own pair of accessors.
     */
    public String getFailoverName() {
        return failoverName;
    }

    public void setFailoverName(String failoverName) {
        this.failoverName = failoverName;
    }

    public String getFailoverIscsiName() {
        return failoverIscsiName;
    }

    public void setFailoverIscsiName(String failoverIscsiName) {
        this.failoverIscsiName = failoverIscsiName;
    }

    public String getFailoverIscsiAlias() {
        return failoverIscsiAlias;
    }

    public void setFailoverIscsiAlias(String failoverIscsiAlias) {
        this.failoverIscsiAlias = failoverIscsiAlias;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    /**
     * enclosureId and canisterId are both stored as text, and nothing here checks them against
     * enclosureSerialNumber.
     */
    public String getEnclosureId() {
        return enclosureId;
    }

    public void setEnclosureId(String enclosureId) {
        this.enclosureId = enclosureId;
    }

    public String getCanisterId() {
        return canisterId;
    }

    public void setCanisterId(String canisterId) {
        this.canisterId = canisterId;
    }

    public String getEnclosureSerialNumber() {
        return enclosureSerialNumber;
    }

    public void setEnclosureSerialNumber(String enclosureSerialNumber) {
        this.enclosureSerialNumber = enclosureSerialNumber;
    }

    /**
     * The IPv4 service settings (address, gateway, subnet mask and mode) and the ones ending in 6
     * live in separate fields. Setting one group leaves the other unchanged.
     */
    public String getServiceIpAddress() {
        return serviceIpAddress;
    }

    public void setServiceIpAddress(String serviceIpAddress) {
        this.serviceIpAddress = serviceIpAddress;
    }

    public String getServiceGateway() {
        return serviceGateway;
    }

    public void setServiceGateway(String serviceGateway) {
        this.serviceGateway = serviceGateway;
    }

    public String getServiceSubnetMask() {
        return serviceSubnetMask;
    }

    public void setServiceSubnetMask(String serviceSubnetMask) {
        this.serviceSubnetMask = serviceSubnetMask;
    }

    public String getServiceIpAddress6() {
        return serviceIpAddress6;
    }

    public void setServiceIpAddress6(String serviceIpAddress6) {
        this.serviceIpAddress6 = serviceIpAddress6;
    }

    public String getServiceGateway6() {
        return serviceGateway6;
    }

    public void setServiceGateway6(String serviceGateway6) {
        this.serviceGateway6 = serviceGateway6;
    }

    /**
     * The IPv6 prefix is held as text like the rest rather than as a number, so no range check
     * applies.
     */
    public String getServicePrefix6() {
        return servicePrefix6;
    }

    public void setServicePrefix6(String servicePrefix6) {
        this.servicePrefix6 = servicePrefix6;
    }

    public String getServiceIpMode() {
        return serviceIpMode;
    }

    public void setServiceIpMode(String serviceIpMode) {
        this.serviceIpMode = serviceIpMode;
    }

    public String getServiceIpMode6() {
        return serviceIpMode6;
    }

    public void setServiceIpMode6(String serviceIpMode6) {
        this.serviceIpMode6 = serviceIpMode6;
    }

    /**
     * The site id and the site name are stored as two independent strings.
     */
    public String getIbmSiteId() {
        return ibmSiteId;
    }

    public void setIbmSiteId(String ibmSiteId) {
        this.ibmSiteId = ibmSiteId;
    }

    public String getIbmSiteName() {
        return ibmSiteName;
    }

    public void setIbmSiteName(String ibmSiteName) {
        this.ibmSiteName = ibmSiteName;
    }

    public String getIdentifyLed() {
        return identifyLed;
    }

    public void setIdentifyLed(String identifyLed) {
        this.identifyLed = identifyLed;
    }

    public String getProductMtm() {
        return productMtm;
    }

    public void setProductMtm(String productMtm) {
        this.productMtm = productMtm;
    }

    /**
     * Like every other field, codeLevel is returned as stored, with no trimming or parsing.
     */
    public String getCodeLevel() {
        return codeLevel;
    }

    public void setCodeLevel(String codeLevel) {
        this.codeLevel = codeLevel;
    }

}
