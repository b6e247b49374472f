// Stand-in for the host server's framework (not part of this project's code): finds the chunk executor for a step executor type.
package com.syncsort.dp.xsb.job.executor;

public interface ChunkExecutorInstanceFactory {

    ChunkExecutor getChunkExecutor(String type);

    boolean acceptType(String type);
}
