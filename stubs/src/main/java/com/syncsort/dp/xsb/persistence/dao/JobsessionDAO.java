// Stand-in for the host server's framework (not part of this project's code): the stored job
// sessions, kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;

public class JobsessionDAO extends BaseDAO<JobsessionDTO> {

    public JobsessionDAO() {
        super("job session", 1L);
    }

    /** @throws XSBRecordDoesNotExistException for an unknown session id */
    public JobsessionDTO getJobsession(long sessionId) {
        return read(sessionId);
    }
}
