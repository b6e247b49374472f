// Stand-in for the host server's framework (not part of this project's code): string helpers.
package com.syncsort.dp.xsb.commons.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Percent-encodes (UTF-8) everything but letters, digits and "-_.*", with a space as "%20", so
     * the result fits both a URL path segment and a query value. Null stays null.
     */
    public static String encodeURL(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
