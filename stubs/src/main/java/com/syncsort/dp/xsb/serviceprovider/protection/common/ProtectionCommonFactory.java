// Stand-in for the host server's framework (not part of this project's code): the chunk executors protection jobs share (the pre/post snapshot script step).
package com.syncsort.dp.xsb.serviceprovider.protection.common;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;

import java.util.List;

public class ProtectionCommonFactory {

    /** A new executor of the PRE_AND_POST_SNAP step. */
    public ChunkExecutor getPreAndPostSnapChunkExecutor() {
        return new PreAndPostSnapChunkExecutor();
    }

    /**
     * Runs the policy's pre/post snapshot scripts. The stand-in host runs no scripts (and never
     * queues this step), so the step has no items and ends at once.
     */
    static class PreAndPostSnapChunkExecutor implements ChunkExecutor {

        @Override
        public void beforeExecution(TaskContext context) {
        }

        @Override
        public Object next() {
            return null;
        }

        @Override
        public Object process(Object item) {
            return null;
        }

        @Override
        public List<JobTaskParameters> consume(Object item) {
            return null;
        }

        @Override
        public void afterExecution(XSBStatus status) {
        }
    }
}
