// Stand-in for the host server's framework (not part of this project's code): a job record: its id
// and the actions a user can take on the job.
package com.syncsort.dp.xsb.persistence.dto;

import com.syncsort.dp.xsb.job.JobAction;

import java.util.LinkedHashSet;
import java.util.Set;

public class EndeavourJobDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private Set<JobAction> actions = new LinkedHashSet<JobAction>();

    public Set<JobAction> getActions() {
        return actions;
    }

    /** Replaces the job's actions with the given ones. */
    public void updateActions(Set<JobAction> newActions) {
        this.actions = new LinkedHashSet<JobAction>(newActions);
    }
}
