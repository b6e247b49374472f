// Stand-in for the host server's framework (not part of this project's code): the stored sites,
// kept in memory; starts with one default site.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.SiteDTO;

public class SiteDAO extends BaseDAO<SiteDTO> {

    /** The id and name the default site gets. */
    public static final long DEFAULT_SITE_ID = 1000L;
    public static final String DEFAULT_SITE_NAME = "Primary";

    public SiteDAO() {
        super("site", DEFAULT_SITE_ID);
        SiteDTO site = new SiteDTO();
        site.setSiteName(DEFAULT_SITE_NAME);
        site.setDefaultSite(Boolean.TRUE);
        create(site);
    }
}
