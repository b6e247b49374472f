// Stand-in for the host server's framework (not part of this project's code): makes GUIDs.
package com.syncsort.dp.xsb.commons.utility;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GuidGenerator {

    private GuidGenerator() {
    }

    /**
     * A name-based GUID from a namespace text and a name: the same pair always gives the same GUID,
     * and pairs that differ give different GUIDs.
     */
    public static String generateGUID(String namespace, String name) {
        String seed = String.valueOf(namespace) + '\u0000' + String.valueOf(name);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
