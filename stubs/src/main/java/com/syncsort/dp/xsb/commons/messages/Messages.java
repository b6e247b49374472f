// Stand-in for the host server's framework (not part of this project's code): keys of the host's own job
// log texts, resolved through EnumMessageSource.
package com.syncsort.dp.xsb.commons.messages;

public enum Messages {
    START_POLICY_TASK,
    END_POLICY_TASK
}
