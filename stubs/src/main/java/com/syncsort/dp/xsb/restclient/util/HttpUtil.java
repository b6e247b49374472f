// Stand-in for the host server's framework (not part of this project's code): helpers for calls to
// the host's REST API: the session header, URL rewriting and building.
package com.syncsort.dp.xsb.restclient.util;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

public class HttpUtil {

    /** The header that carries the login session of a REST call. */
    public static final String SESSION_HEADER = "X-Endeavour-Sessionid";

    private HttpUtil() {
    }

    /** A JSON request without body whose session header holds sessionId (none when null). */
    public static HttpEntity<Object> getHttpRequestWithHeaders(String sessionId) {
        return new HttpEntity<Object>(createHeaders(sessionId));
    }

    private static HttpHeaders createHeaders(String sessionId) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (sessionId != null) {
            headers.set(SESSION_HEADER, sessionId);
        }
        return headers;
    }

    /** "https://h/p" becomes "http://h/p"; other URLs are returned unchanged. */
    public static String replaceHttpsWithHttp(String url) {
        if (url != null && url.regionMatches(true, 0, "https://", 0, 8)) {
            return "http://" + url.substring(8);
        }
        return url;
    }

    /** The scheme, host and port of the request followed by urlPath, e.g. "http://h:8082/api/x". */
    public static String buildUrl(HttpServletRequest request, String urlPath) {
        StringBuilder url = new StringBuilder();
        url.append(request.getScheme()).append("://").append(request.getServerName());
        int port = request.getServerPort();
        boolean defaultPort = ("http".equalsIgnoreCase(request.getScheme()) && port == 80)
                || ("https".equalsIgnoreCase(request.getScheme()) && port == 443);
        if (port > 0 && !defaultPort) {
            url.append(':').append(port);
        }
        String path = urlPath == null ? "" : urlPath;
        if (!path.startsWith("/")) {
            url.append('/');
        }
        return url.append(path).toString();
    }
}
