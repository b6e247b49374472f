// Stand-in for the host server's framework (not part of this project's code): the host's settings
// (preferences). A value set with setValue wins; otherwise the JVM system property of the same
// name is read, as a Boolean for "true"/"false", an Integer for whole numbers, else a String.
// Unknown names give null.
package com.syncsort.dp.xsb.service.preference.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PreferenceUtil {

    private static final ConcurrentMap<String, Object> VALUES = new ConcurrentHashMap<String, Object>();

    private PreferenceUtil() {
    }

    public static Object getValue(String name) {
        Object value = VALUES.get(name);
        if (value != null) {
            return value;
        }
        String text = System.getProperty(name);
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if ("true".equalsIgnoreCase(trimmed) || "false".equalsIgnoreCase(trimmed)) {
            return Boolean.valueOf(trimmed);
        }
        if (trimmed.matches("[-+]?\\d{1,9}")) {
            return Integer.valueOf(trimmed);
        }
        return text;
    }

    /** Sets a setting; null removes it. */
    public static void setValue(String name, Object value) {
        if (value == null) {
            VALUES.remove(name);
        } else {
            VALUES.put(name, value);
        }
    }
}
