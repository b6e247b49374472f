// Stand-in for the host server's framework (not part of this project's code): the stored policies,
// kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;

public class EndeavourPolicyDAO extends BaseDAO<EndeavourPolicyDTO> {

    public EndeavourPolicyDAO() {
        super("policy", 1L);
    }
}
