// Stand-in for the host server's framework (not part of this project's code): a stored site (name
// and whether it is the default site).
package com.syncsort.dp.xsb.persistence.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SiteDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private String siteName;
    private Boolean defaultSite;

    @JsonProperty("name")
    public String getSiteName() {
        return siteName;
    }

    @JsonProperty("name")
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public Boolean getDefaultSite() {
        return defaultSite;
    }

    public void setDefaultSite(Boolean defaultSite) {
        this.defaultSite = defaultSite;
    }
}
