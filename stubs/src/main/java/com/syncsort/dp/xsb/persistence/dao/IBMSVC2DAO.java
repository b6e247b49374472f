// Stand-in for the host server's framework (not part of this project's code): the registered
// storage systems, kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;

public class IBMSVC2DAO extends BaseDAO<IBMSVC2DTO> {

    public IBMSVC2DAO() {
        super("storage system", 1L);
    }
}
