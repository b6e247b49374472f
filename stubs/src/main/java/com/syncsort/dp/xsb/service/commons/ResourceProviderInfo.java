// Stand-in for the host server's framework (not part of this project's code): what a plug-in tells
// the host about the resources it registers (providers): names, REST endpoints, access-control
// paths and permissions, and the registered entries themselves (Enlisted).
package com.syncsort.dp.xsb.service.commons;

import java.util.List;

public interface ResourceProviderInfo {

    /** One registered resource: id, name, address, comment, provider name and its endpoint. */
    class Enlisted {
        private String id;
        private String name;
        private String address;
        private String comment;
        private String providerName;
        private String endpoint;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getProviderName() {
            return providerName;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }
    }

    String getName();

    String getDisplayName();

    String getEndpoint();

    String getRbacPath(String siteId);

    String getRbacPath(Enlisted enlisted, String siteId);

    String getSiteId(long providerId);

    List<String> getIdentityHrefs(long providerId);

    List<Enlisted> getEnlisted();

    String getCreateEndpoint();

    String getEditEndpoint(Enlisted enlisted);

    String getDeleteEndpoint(Enlisted enlisted);

    String getCreatePermissionString();

    String getEditPermissionString();

    String getDeletePermissionString();
}
