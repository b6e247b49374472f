// Stand-in for the host server's framework (not part of this project's code): the registered
// security scan servers, kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.SecurityScanServerDTO;

public class SecurityScanServerDAO extends BaseDAO<SecurityScanServerDTO> {

    public SecurityScanServerDAO() {
        super("security scan server", 1L);
    }
}
