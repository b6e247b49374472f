// Stand-in for the host server's framework (not part of this project's code): the stored storage
// profiles (SLAs), kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.StorageProfileDTO;

public class StorageProfileDAO extends BaseDAO<StorageProfileDTO> {

    public StorageProfileDAO() {
        super("storage profile", 1L);
    }
}
