// Stand-in for the host server's part (not part of this project's code): a short example of the
// host's scan job calling a security scan server. It starts the host, registers the
// stand-in index engine through /api/securityscanserver, takes the security server for the
// server's type from the SecurityServerFactory, gives it the registered server's data as the
// registration does before deregistering, scans a folder (the argument, or a temporary one with
// clean files and files that start with the EICAR test string), cancels a second scan, clears the
// scan data, prints each result and stops.
package standin.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.securityscanserver.SecurityServerFactory;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerIn;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerOut;
import com.ibm.cdm.securityscanserverprovider.common.SecurityServer;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.IESecurityScanServerIn;
import com.syncsort.dp.xsb.persistence.dao.SecurityScanServerDAO;
import com.syncsort.dp.xsb.persistence.dto.SecurityScanServerDTO;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

import org.springframework.context.ApplicationContext;

import standin.indexengine.IndexEngineStandIn;

public class SecurityScanExample {

    public static final String TYPE = "INDEX_ENGINE_SECURITY_SERVER";
    private static final ObjectMapper om = new ObjectMapper();

    public static void main(String[] args) throws Exception {
        // A scan spends 100 ms on each file unless set, so that the second scan still runs when
        // it is cancelled.
        System.setProperty(IndexEngineStandIn.PROP_SCAN_DELAY, System.getProperty(IndexEngineStandIn.PROP_SCAN_DELAY, "100"));
        Path sample = args.length > 0 ? null : sampleFolder();
        HostServer host = new HostServer();
        int status = 1;
        try {
            host.start();
            run(host, sample == null ? Paths.get(args[0]).toAbsolutePath() : sample);
            status = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            host.stop();
            if (sample != null) {
                Files.walk(sample).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        System.exit(status);
    }

    /**
     * The security server for the type of the registered server with this id, from the
     * SecurityServerFactory, given the server's stored data as the registration gives it before
     * deregistering.
     */
    public static SecurityServer securityServer(ApplicationContext context, long id) throws Exception {
        SecurityScanServerDTO registered = context.getBean(SecurityScanServerDAO.class).read(id);
        SecurityServer server = context.getBean(SecurityServerFactory.class).getSecurityServer(registered.getSecurityScanServerType());
        SecurityScanServerOut out = om.readValue((String) registered.getServerdata().get("server_out"), SecurityScanServerOut.class);
        server.getSecurityServerOut().setReg_data(out.getReg_data());
        server.getSecurityServerOut().setState(out.getState());
        server.getSecurityServerIn().setRegProperties(om.readValue(
                (String) registered.getServerdata().get("server_in"), SecurityScanServerIn.class).getRegProperties());
        return server;
    }

    static void run(HostServer host, Path folder) throws Exception {
        IndexEngineStandIn engine = host.getIndexEngine();
        String user = post(host, "/api/identity/user", "{\"name\":\"scan example\",\"username\":\"" + engine.getUsername()
                + "\",\"password\":\"" + engine.getPassword() + "\"}").headers().firstValue("Location").get();
        HttpResponse<String> r = post(host, "/api/securityscanserver/", "{\"name\":\"example\",\"hostAddress\":\"" + engine.getAddress()
                + "\",\"securityScanServerType\":\"" + TYPE + "\",\"user\":{\"href\":\"" + user + "\"},\"osuser\":{\"href\":\"" + user + "\"}}");
        if (r.statusCode() != 201) {
            throw new IllegalStateException("registration answered " + r.statusCode() + ": " + r.body());
        }
        JsonNode registered = om.readTree(r.body());
        print("register", registered.get("name").asText() + " (id " + registered.get("id").asText() + ") index " + registered.get("index").asText());

        SecurityServer server = securityServer(host.getContext(), registered.get("id").asLong());
        IESecurityScanServerIn in = (IESecurityScanServerIn) server.getSecurityServerIn();
        in.setScanPolicy("example");
        in.setScanDirectory(folder.toString());
        String job = server.defineAndStartSecurityScan(in, server.getSecurityServerOut());
        print("defineAndStartSecurityScan", "job " + job + " on " + folder);
        JsonNode status = waitForEnd(server, job);
        print("monitorSecurityScan", "job " + job + " " + status.get("state").asText() + ": " + status.get("nnew").asInt() + " file(s), "
                + status.get("nnew_infected").asInt() + " infected, " + status.get("total_bytes_in_backups").asLong() + " bytes, "
                + status.get("bsprogress").get(0).get("ndirs").asInt() + " directories");

        String second = server.defineAndStartSecurityScan(in, server.getSecurityServerOut());
        server.cancelSecurityScan(second);
        print("cancelSecurityScan", "job " + second + " " + waitForEnd(server, second).get("state").asText());

        for (String id : new String[] { job, second }) {
            server.clearSecurityScanData(id);
            print("clearSecurityScanData", "job " + id + ", scan data left for jobs "
                    + server.getSecurityServerOut().getScanPropertiesHashMap().keySet());
        }
    }

    /** Monitors the job until it no longer runs; returns its last job status. */
    private static JsonNode waitForEnd(SecurityServer server, String job) throws Exception {
        while (true) {
            JsonNode status = om.readTree((String) server.monitorSecurityScan(job).get("jobStatus"));
            if (!"running".equals(status.get("state").asText())) {
                return status;
            }
            Thread.sleep(100);
        }
    }

    /** A temporary folder with three clean files and two that start with the EICAR test string. */
    private static Path sampleFolder() throws Exception {
        Path folder = Files.createTempDirectory("scan-example");
        Files.createDirectories(folder.resolve("sub"));
        Files.write(folder.resolve("readme.txt"), "hello".getBytes(StandardCharsets.US_ASCII));
        Files.write(folder.resolve("notes.txt"), "clean notes".getBytes(StandardCharsets.US_ASCII));
        Files.write(folder.resolve("sub/data.bin"), new byte[] { 1, 2, 3 });
        Files.write(folder.resolve("eicar.com"), IndexEngineStandIn.EICAR.getBytes(StandardCharsets.US_ASCII));
        Files.write(folder.resolve("sub/eicar.txt"), (IndexEngineStandIn.EICAR + " and more").getBytes(StandardCharsets.US_ASCII));
        return folder;
    }

    private static HttpResponse<String> post(HostServer host, String path, String json) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + host.getPort() + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private static void print(String job, String result) {
        System.out.println("[security scan] " + job + ": " + result);
    }
}
