/*
 * Starts one HostServer for every test class that extends this one and keeps it in a static field.
 * The helpers then reach that server in two ways: over HTTP through a shared HttpClient, with
 * answers parsed by a shared ObjectMapper, or directly through its storage system and its
 * application context. Every helper reads the static host, so startHost must have run before any
 * of them is called. JUnit's @BeforeClass does this for each subclass.
 */
package standin.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;

import standin.ibmsvc2.IBMSVC2StandInCli;

/** Starts the host (with the stand-in storage system) once for all tests, and sends HTTP requests to it. */
public abstract class HostTestSupport {

    protected static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Shared by all subclasses in the JVM and never stopped here, so state left by one test class
     * is still there in the next.
     */
    protected static HostServer host;

    private static final HttpClient http = HttpClient.newHttpClient();

    /**
     * The method is synchronized and the null check below is there because every subclass runs
     * this hook, yet the server must start only once.
     */
    @BeforeClass
    public static synchronized void startHost() throws Exception {
        if (host == null) {
            host = new HostServer().start();
        }
    }

    /** Sends METHOD path (relative to http://localhost:8082) with an optional JSON body. */
    protected static HttpResponse<String> call(String method, String path, String json) throws Exception {
        // The port comes from the running host. The path is appended as is, so it must begin with
        // "/".
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + host.getPort() + path))
                .header("Content-Type", "application/json").header("Accept", "application/json");
        // A null json sends no body, but the Content-Type header is still set.
        b.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Sends METHOD to a path or an href of the host and asserts a 2xx answer; its JSON, or null when empty. */
    protected static JsonNode ok(String method, String path, String body) throws Exception {
        HttpResponse<String> r = call(method, path.replaceFirst("^http://[^/]+", ""), body);
        assertTrue(method + " " + path + ": " + r.statusCode() + " " + r.body(), r.statusCode() / 100 == 2);
        // An empty body, as in a 204 answer, gives null rather than a parse error.
        return r.body().isEmpty() ? null : JSON.readTree(r.body());
    }

    /** Runs a command on the stand-in storage system itself (what an administrator would type); its output. */
    protected static String cli(String cmd) {
        // This calls the storage system in process and bypasses HTTP. A non-zero exit status fails
        // the test, with stderr as the message.
        IBMSVC2StandInCli.Result r = host.getStorageSystem().execute(cmd);
        assertEquals(r.stderr, 0, r.exitStatus);
        return r.stdout;
    }

    protected static <T> T bean(Class<T> type) {
        return host.getContext().getBean(type);
    }

    /**
     * Uses form encoding, so a space becomes "+", for example "a b" gives "a+b".
     */
    protected static String enc(String s) throws Exception {
        return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
    }

    /** The field's value in each element of the list. */
    protected static List<String> values(JsonNode list, String field) {
        List<String> out = new ArrayList<>();
        for (JsonNode n : list) {
            // A missing field reads as an empty string instead of causing an error.
            out.add(n.path(field).asText());
        }
        return out;
    }
}
