// Stand-in for the host server's framework (not part of this project's code): the result status of a
// job, task or chunk.
package com.syncsort.dp.xsb.commons.policy;

public enum XSBStatus {
    COMPLETED,
    PARTIAL,
    FAILED,
    STOPPED,
    CANCELLED,
    UNKNOWN
}
