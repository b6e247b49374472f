// Stand-in for the host server's framework (not part of this project's code): a client of the
// host's REST API. Paths are resolved against the base URL (default http://localhost:8082/, set
// per bean with setBaseUrl or per owner class with setUrls); hrefs are used as they are. Every
// call carries the given login session in the session header and exchanges JSON; a GET of what
// the server does not hold (404) answers null.
package com.syncsort.dp.xsb.restclient;

import com.fasterxml.jackson.databind.JsonNode;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;
import com.syncsort.dp.xsb.service.preference.util.PreferenceUtil;

import java.net.URI;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class RestClient {

    /** The setting that gives the base URL of the clients an owner class uses: prefix + class name. */
    public static final String URL_SETTING_PREFIX = "restclient.url.";

    private String baseUrl = "http://localhost:8082/";

    private final RestTemplate restTemplate = new CustomRestTemplate();

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Takes the base URL from the setting restclient.url.&lt;owner class name&gt; when there is one;
     * otherwise the base URL stays as it is.
     */
    public void setUrls(Class<?> owner) {
        Object url = PreferenceUtil.getValue(URL_SETTING_PREFIX + owner.getName());
        if (url != null) {
            this.baseUrl = url.toString();
        }
    }

    /** GET of the path below the base URL. */
    public <T> T getRemote(String path, Class<T> clazz, String sessionId) {
        return exchange(resolve(path), HttpMethod.GET, null, clazz, sessionId);
    }

    /** GET of an absolute URL. */
    public <T> T getRemoteWithHref(String href, Class<T> clazz, String sessionId) {
        return exchange(href, HttpMethod.GET, null, clazz, sessionId);
    }

    /** POST of body to the path below the base URL. */
    public <T> T postRemote(Object body, String path, String sessionId, Class<T> clazz) {
        return exchange(resolve(path), HttpMethod.POST, body, clazz, sessionId);
    }

    /** POST of body to an absolute URL. */
    public <T> T postRemoteWithHref(Object body, String href, String sessionId, Class<T> clazz) {
        return exchange(href, HttpMethod.POST, body, clazz, sessionId);
    }

    /** POST of body to the path below the base URL; the answer as a JSON tree. */
    public JsonNode createRemote(Object body, String path, String sessionId) {
        return exchange(resolve(path), HttpMethod.POST, body, JsonNode.class, sessionId);
    }

    private String resolve(String path) {
        if (path == null || path.isEmpty()) {
            return baseUrl;
        }
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/") && !path.startsWith("?")) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }

    private <T> T exchange(String url, HttpMethod method, Object body, Class<T> clazz, String sessionId) {
        HttpEntity<Object> request = new HttpEntity<Object>(body,
                HttpUtil.getHttpRequestWithHeaders(sessionId).getHeaders());
        try {
            return restTemplate.exchange(toUri(url), method, request, clazz).getBody();
        } catch (HttpClientErrorException.NotFound e) {
            if (method == HttpMethod.GET) {
                return null;
            }
            throw e;
        }
    }

    /** URLs are sent as given (callers encode their query values); others are encoded here. */
    private static URI toUri(String url) {
        try {
            return URI.create(url);
        } catch (IllegalArgumentException e) {
            return UriComponentsBuilder.fromHttpUrl(url).build().encode().toUri();
        }
    }
}
