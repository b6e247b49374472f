package standin.host;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.BeforeClass;

/** Starts the host (with the stand-in storage system) once for all tests, and sends HTTP requests to it. */
public abstract class HostTestSupport {

    protected static HostServer host;

    private static final HttpClient http = HttpClient.newHttpClient();

    @BeforeClass
    public static synchronized void startHost() throws Exception {
        if (host == null) {
            host = new HostServer().start();
        }
    }

    /** Sends METHOD path (relative to http://localhost:8082) with an optional JSON body. */
    protected static HttpResponse<String> call(String method, String path, String json) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + host.getPort() + path))
                .header("Content-Type", "application/json").header("Accept", "application/json");
        b.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }
}
