// Stand-in for the host server's framework (not part of this project's code): host environment
// settings. Static and free of any container, so it is safe in static initialisers.
package com.syncsort.dp.xsb.commons.env;

import java.util.Locale;

public final class XSBEnv {

    /** System property holding the log locale as a language tag (for example "en" or "de-DE"). */
    public static final String LOG_LOCALE_PROPERTY = "host.log.locale";

    private XSBEnv() {
    }

    /** The locale of job and server log texts: the system property above, else English. */
    public static Locale getLogLocale() {
        String tag = System.getProperty(LOG_LOCALE_PROPERTY);
        if (tag == null || tag.trim().isEmpty()) {
            return Locale.ENGLISH;
        }
        return Locale.forLanguageTag(tag.trim());
    }
}
