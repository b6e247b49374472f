// Stand-in for the host server's framework (not part of this project's code): the stored SSH keys,
// kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.IdentityKeyDTO;

public class IdentityKeyDAO extends BaseDAO<IdentityKeyDTO> {

    public IdentityKeyDAO() {
        super("identity key", 1L);
    }
}
