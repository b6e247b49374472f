/*
 * Persistence DTO for a host defined on the storage system, with its status, mask, counts,
 * host-cluster membership and an array of ports, each described by the nested Port class. Values
 * are stored as given. portCount is a separate field that nothing here keeps equal to
 * ports.length, and the boxed Integer counts are null when not set.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

public class IBMSVC2Host extends DTOProviderBase {

    /**
     * Port type labels. Nothing in this class assigns them or compares them to Port.type, so
     * callers decide how a port's type string is matched against them.
     */
    public static final String PORT_TYPE_UNKNOWN = "unknown";
    public static final String PORT_TYPE_ISCSI = "iSCSI";
    public static final String PORT_TYPE_FC = "Fibre Channel";
    public static final String PORT_TYPE_SAS = "SAS";

    /**
     * Static nested class, so a Port can be created without an enclosing IBMSVC2Host instance. It
     * holds the fields reported for one port as plain strings plus a boxed logged-in count.
     */
    public static class Port {
        private String type;
        private String iscsiName;
        private String wwpn;
        private String sasWwpn;
        /**
         * Boxed so an unknown count can be null; unboxing it into an int while it is null throws
         * NullPointerException.
         */
        private Integer nodeLoggedInCount;
        private String state;
        private String initiatorName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIscsiName() {
            return iscsiName;
        }

        public void setIscsiName(String iscsiName) {
            this.iscsiName = iscsiName;
        }

        public String getWwpn() {
            return wwpn;
        }

        public void setWwpn(String wwpn) {
            this.wwpn = wwpn;
        }

        public String getSasWwpn() {
            return sasWwpn;
        }

        public void setSasWwpn(String sasWwpn) {
            this.sasWwpn = sasWwpn;
        }

        public Integer getNodeLoggedInCount() {
            return nodeLoggedInCount;
        }

        public void setNodeLoggedInCount(Integer nodeLoggedInCount) {
            this.nodeLoggedInCount = nodeLoggedInCount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getInitiatorName() {
            return initiatorName;
        }

        public void setInitiatorName(String initiatorName) {
            this.initiatorName = initiatorName;
        }
    }

    private String ibmSvc2HostId;
    private Integer portCount;
    private String mask;
    private Integer iogrpCount;
    private String status;
    private String hostClusterId;
    private String hostClusterName;
    /**
     * Holds the array the caller passed to setPorts, not a copy, so edits to that array change
     * this host's ports.
     */
    private Port[] ports;


    public String getIbmSvc2HostId() {
        return ibmSvc2HostId;
    }

    public void setIbmSvc2HostId(String ibmSvc2HostId) {
        this.ibmSvc2HostId = ibmSvc2HostId;
    }

    public Integer getPortCount() {
        return portCount;
    }

    public void setPortCount(Integer portCount) {
        this.portCount = portCount;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public Integer getIogrpCount() {
        return iogrpCount;
    }

    public void setIogrpCount(Integer iogrpCount) {
        this.iogrpCount = iogrpCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Port[] getPorts() {
        return ports;
    }

    public void setPorts(Port[] ports) {
        this.ports = ports;
    }

    public String getHostClusterId() {
        return hostClusterId;
    }

    public void setHostClusterId(String hostClusterId) {
        this.hostClusterId = hostClusterId;
    }

    public String getHostClusterName() {
        return hostClusterName;
    }

    public void setHostClusterName(String hostClusterName) {
        this.hostClusterName = hostClusterName;
    }
}
