// Stand-in for the host server's framework (not part of this project's code): identifies the storage node whose objects a catalog job writes.
package com.syncsort.dp.xsb.serviceprovider.commons;

public class CatalogProviderId {

    private final String hostName;
    private final String siteId;
    private final String nodeId;
    private final String uniqueId;

    private CatalogProviderId(Builder builder) {
        this.hostName = builder.hostName;
        this.siteId = builder.siteId;
        this.nodeId = builder.nodeId;
        this.uniqueId = builder.uniqueId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        return "CatalogProviderId[host=" + hostName + ", site=" + siteId + ", node=" + nodeId + ", unique=" + uniqueId + "]";
    }

    public static class Builder {
        private final String hostName;
        private String siteId;
        private String nodeId;
        private String uniqueId;

        public Builder(String hostName) {
            this.hostName = hostName;
        }

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder nodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CatalogProviderId build() {
            return new CatalogProviderId(this);
        }
    }
}
