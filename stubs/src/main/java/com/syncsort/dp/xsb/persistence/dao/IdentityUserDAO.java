// Stand-in for the host server's framework (not part of this project's code): the stored
// credentials (user name, encrypted password), kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.IdentityUserDTO;

public class IdentityUserDAO extends BaseDAO<IdentityUserDTO> {

    public IdentityUserDAO() {
        super("identity user", 1L);
    }
}
