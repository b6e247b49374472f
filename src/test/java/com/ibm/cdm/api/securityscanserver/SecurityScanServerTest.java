/*
 * Drives the security scan server REST API end to end through the started host and checks each
 * effect directly on an index engine over its own HTTP sessions, through the host's DAOs and
 * through the audit log. Each test registers a server with a JSON body built by params, using an
 * identity user made by user, and most tests start their own IndexEngineStandIn on a separate
 * loopback address and stop it in finally. Names come from unique, so repeated runs never collide
 * on the duplicate-name rules. The scan test takes the registered server's SecurityServer and
 * drives a scan directly instead of through REST.
 */
package com.ibm.cdm.api.securityscanserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.catalogic.ecx.serviceprovider.common.audit.logger.http.HttpAuditLogger;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.securityscanserverprovider.common.SecurityServer;
import com.ibm.cdm.securityscanserverprovider.exception.SecurityServerExceptions;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.IESecurityScanServerIn;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.Filters;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.RestAPI;
import com.syncsort.dp.xsb.commons.security.PasswordUtils;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.IdentityUserDAO;
import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.IdentityUserDTO;
import com.syncsort.dp.xsb.persistence.dto.StorageProfileDTO;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.host.HostTestSupport;
import standin.host.SecurityScanExample;
import standin.indexengine.IndexEngineStandIn;

/**
 * The /api/securityscanserver jobs through the started host and stand-in index engines, and the
 * scan calls of the index engine's security server on a registered server's stored data.
 */
public class SecurityScanServerTest extends HostTestSupport {

	private static final String API = "/api/securityscanserver/";
	/**
	 * Written as file content in the scan test, where the status counts it as the one infected new
	 * file.
	 */
	private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
	private static final ObjectMapper om = new ObjectMapper();
	private static final HttpClient http = HttpClient.newHttpClient();
	/**
	 * Integer.getInteger reads the system property named by RestAPI.PORT_PROPERTY and falls back
	 * to RestAPI.DEFAULT_PORT, so the tests, params and ie all use the same engine port.
	 */
	private static final int IE_PORT = Integer.getInteger(RestAPI.PORT_PROPERTY, RestAPI.DEFAULT_PORT);

	@Test
	public void registerListGetModifyDelete() throws Exception {
		// Registers against an engine the test does not start itself, with the admin account that
		// indexNames uses by default.
		String name = unique("ie");
		String user = user("admin", "passw0rd");
		HttpResponse<String> r = call("POST", API, params(name, "127.0.0.1", user, "\"comment\":\"first\""));
		assertEquals(r.body(), 201, r.statusCode());
		JsonNode server = om.readTree(r.body());
		String id = server.get("id").asText();
		String index = server.get("index").asText();
		assertTrue(index.startsWith("SCDM_"));
		assertEquals(IndexEngineStandIn.RELEASE, server.get("version").asText());
		assertTrue(r.headers().firstValue("Location").get().endsWith(API + id));
		assertTrue(indexNames("127.0.0.1").contains(index));
		assertTrue(audit().contains("Created Security Scan Server resource " + name));

		// The same server must appear under the "=" and "IN" filters on siteId 1000 and be absent
		// under "<>", which shows that registration put it in that site.
		assertTrue(listedNames("[{\"property\":\"siteId\",\"value\":\"1000\",\"op\":\"=\"}]").contains(name));
		assertFalse(listedNames("[{\"property\":\"siteId\",\"value\":\"1000\",\"op\":\"<>\"}]").contains(name));
		assertTrue(listedNames("[{\"property\":\"siteId\",\"value\":[\"7\",\"1000\"],\"op\":\"IN\"}]").contains(name));
		assertEquals(name, om.readTree(call("GET", API + id, null).body()).get("name").asText());
		assertTrue(call("GET", "/api/provider", null).body().contains("\"endpoint\":\"api/securityscanserver/" + id + "\""));

		// A plain comment update keeps the index, while recreateIndex below replaces it and the
		// old index must be gone from the engine.
		r = call("PUT", API + id, "{\"comment\":\"second\"}");
		assertEquals(r.body(), 200, r.statusCode());
		assertEquals("second", om.readTree(r.body()).get("comment").asText());
		assertEquals(index, om.readTree(r.body()).get("index").asText());
		assertTrue(audit().contains("Updated Security Scan Server resource " + name));

		r = call("PUT", API + id, "{\"recreateIndex\":true}");
		assertEquals(r.body(), 200, r.statusCode());
		String newIndex = om.readTree(r.body()).get("index").asText();
		assertNotEquals(index, newIndex);
		List<String> indexes = indexNames("127.0.0.1");
		assertTrue(indexes.contains(newIndex));
		assertFalse(indexes.contains(index));

		r = call("OPTIONS", API + id, null);
		assertEquals("GET, HEAD, POST, PUT, DELETE, OPTIONS", r.headers().firstValue("Allow").get());

		// The session is read from the registration data before the delete, so afterwards the
		// engine answering 401 to it shows that deletion ended that session.
		String session = session(id);
		assertEquals(200, ie("127.0.0.1", "GET", "/indexes", session, null).statusCode());
		assertEquals(204, call("DELETE", API + id, null).statusCode());
		assertFalse(indexNames("127.0.0.1").contains(newIndex));
		assertEquals(401, ie("127.0.0.1", "GET", "/indexes", session, null).statusCode());
		assertEquals(404, call("GET", API + id, null).statusCode());
	}

	@Test
	public void registrationAndModifyRefusals() throws Exception {
		// This engine accepts only its own account, so every refusal below is checked against a
		// server that really exists.
		IndexEngineStandIn engine = new IndexEngineStandIn("127.0.0.21", IE_PORT, "ieuser", "iepass", 0).start();
		try {
			String user = user("ieuser", "iepass");
			String name = unique("ref");
			String ok = params(name, "127.0.0.21", user, null);
			// An empty host address and the out-of-range port 70000 only need a 400, without a
			// particular error id.
			assertStatus(400, "POST", params(name, "", user, null), null);
			assertStatus(400, "POST", params(name, "127.0.0.21", user, "\"portNumber\":70000"), null);
			assertStatus(400, "POST", params("a.b" + name, "127.0.0.21", user, null), "SecurityScanServerInvalidNameException");
			// Removing the type string from the body drops the type value while the key stays,
			// which counts as a missing parameter, and replacing it with OTHER gives a 404 for an
			// unknown factory.
			assertStatus(400, "POST", ok.replace("INDEX_ENGINE_SECURITY_SERVER", ""), "SecurityScanServerMissingParamsException");
			assertStatus(404, "POST", ok.replace("INDEX_ENGINE_SECURITY_SERVER", "OTHER"), "SecurityScanServerFactoryDoesNotExistException");
			assertStatus(404, "POST", params(name, "127.0.0.21", user, "\"siteId\":\"4242\""), "SecurityScanServerSiteDoesNotExistException");
			// Removes the whole osuser field, so only user is sent.
			assertStatus(400, "POST", ok.replace(",\"osuser\":{\"href\":\"" + user + "\"}", ""), "SecurityScanServerMissingParamsException");
			// A wrong password, an unresolvable host and an empty password each give a different
			// error id, so the test tells the login, connect and test failures apart.
			assertStatus(400, "POST", params(name, "127.0.0.21", user("ieuser", "wrong"), null), "SecurityScanServerProviderException");
			assertStatus(400, "POST", params(name, "no-such-host.invalid", user, null), "SecurityScanServerConnectException");
			assertStatus(400, "POST", params(name, "127.0.0.21", user("ieuser", ""), null), "SecurityScanServerTestException");
			// None of the refused registrations may leave an index behind on the engine.
			assertTrue(indexNames("127.0.0.21", "ieuser", "iepass").isEmpty());

			HttpResponse<String> r = call("POST", API, ok);
			assertEquals(r.body(), 201, r.statusCode());
			String id = om.readTree(r.body()).get("id").asText();
			// An upper-cased copy of the name at another address and a new name at the same
			// address are both refused as duplicates.
			assertStatus(400, "POST", params(name.toUpperCase(), "127.0.0.99", user, null), "SecurityScanServerDuplicateHostException");
			assertStatus(400, "POST", params(unique("other"), "127.0.0.21", user, null), "SecurityScanServerDuplicateHostException");

			// A refused PUT leaves the stored name unchanged, which is checked after the two
			// refusals.
			assertStatus(400, "PUT", "{\"name\":\"x.y\"}", "SecurityScanServerInvalidNameException", id);
			assertStatus(400, "PUT", "{\"user\":{\"href\":\"" + user("ieuser", "wrong") + "\"}}", "SecurityScanServerProviderException", id);
			assertEquals(name, om.readTree(call("GET", API + id, null).body()).get("name").asText());
			assertEquals(204, call("DELETE", API + id, null).statusCode());
			assertTrue(indexNames("127.0.0.21", "ieuser", "iepass").isEmpty());
		} finally {
			engine.stop();
		}
	}

	@Test
	public void deleteRefusedWhileAnSlaOrPolicyNamesTheServer() throws Exception {
		IndexEngineStandIn engine = new IndexEngineStandIn("127.0.0.22", IE_PORT, "admin", "passw0rd", 0).start();
		StorageProfileDAO profiles = host.getContext().getBean(StorageProfileDAO.class);
		EndeavourPolicyDAO policies = host.getContext().getBean(EndeavourPolicyDAO.class);
		try {
			HttpResponse<String> r = call("POST", API, params(unique("inuse"), "127.0.0.22", user("admin", "passw0rd"), null));
			assertEquals(r.body(), 201, r.statusCode());
			String id = om.readTree(r.body()).get("id").asText();
			// Holds no sub-policies, so a scan over every profile must pass over it before
			// reaching the one that names the server.
			StorageProfileDTO plain = new StorageProfileDTO(); // listed first, without sub-policies
			plain.setName(unique("plain"));
			plain.setSpec(new HashMap<>());
			Long plainId = profiles.create(plain);

			StorageProfileDTO sla = new StorageProfileDTO();
			sla.setName(unique("sla"));
			Map<String, Object> target = Collections.singletonMap("targetServer", Collections.singletonList(Collections.singletonMap("id", id)));
			Map<String, Object> sub = new HashMap<>();
			sub.put("subtype", "IBMSVC");
			// Places the server id under subpolicy, spec, option, securityscan, targetServer, the
			// path the delete check has to find.
			sub.put("spec", Collections.singletonMap("option", Collections.singletonMap("securityscan", target)));
			sla.setSpec(new HashMap<>(Collections.singletonMap("subpolicy", Collections.singletonList(sub))));
			Long slaId = profiles.create(sla);
			assertStatus(400, "DELETE", null, "SecurityScanServerExistsInSLAException", id);

			EndeavourPolicyDTO policy = new EndeavourPolicyDTO();
			policy.setName(unique("policy"));
			policy.setType("protection");
			Map<String, Object> workflow = new HashMap<>();
			workflow.put("id", slaId.toString());
			workflow.put("type", "ibmsvc");
			// The policy names the SLA through its storageworkflow id, not the server itself.
			// While both exist the delete reports the policy, so that reference is reported ahead
			// of the SLA one.
			policy.setSpec(new HashMap<>(Collections.singletonMap("storageworkflow", Collections.singletonList(workflow))));
			Long policyId = policies.create(policy);
			assertStatus(400, "DELETE", null, "SecurityScanServerExistsInPolicyException", id);
			// A refused delete keeps the server's single index on the engine.
			assertEquals(1, indexNames("127.0.0.22").size());

			// Removes the policy before the SLA it points to, and after that the delete succeeds
			// and the index is removed.
			policies.delete(policyId);
			profiles.delete(slaId);
			profiles.delete(plainId);
			assertEquals(204, call("DELETE", API + id, null).statusCode());
			assertTrue(indexNames("127.0.0.22").isEmpty());
		} finally {
			engine.stop();
		}
	}

	/** The scan calls on a registered server's security server, taken as the host takes it. */
	@Test
	public void scanCallsOnARegisteredServer() throws Exception {
		IndexEngineStandIn engine = new IndexEngineStandIn("127.0.0.23", IE_PORT, "admin", "passw0rd", 20).start();
		Path dir = Files.createTempDirectory("scan");
		try {
			Files.createDirectories(dir.resolve("sub/skip"));
			Files.write(dir.resolve("sub/eicar.com"), EICAR.getBytes(StandardCharsets.US_ASCII));
			Files.write(dir.resolve("clean.txt"), "hello".getBytes(StandardCharsets.US_ASCII));
			Files.write(dir.resolve("sub/skip/eicar2.com"), EICAR.getBytes(StandardCharsets.US_ASCII));
			Files.write(dir.resolve("other.log"), EICAR.getBytes(StandardCharsets.US_ASCII));
			HttpResponse<String> r = call("POST", API, params(unique("scan"), "127.0.0.23", user("admin", "passw0rd"), null));
			assertEquals(r.body(), 201, r.statusCode());
			String id = om.readTree(r.body()).get("id").asText();

			SecurityServer server = SecurityScanExample.securityServer(host.getContext(), Long.parseLong(id));
			IESecurityScanServerIn in = (IESecurityScanServerIn) server.getSecurityServerIn();
			in.setScanPolicy(unique("policy"));
			in.setScanDirectory(dir.toString());
			// Excluding "skip" and "*.log" leaves only sub/eicar.com and clean.txt. That gives 2
			// new files, 1 of them infected, and EICAR.length() plus 5 bytes for "hello". The root
			// and sub are the 2 directories counted.
			in.setScanFilters(new Filters(null, Arrays.asList("skip", "*.log")));
			in.setScanListOfEmailAddresses(new ArrayList<>(Collections.singletonList("ops@localhost")));
			String job = server.defineAndStartSecurityScan(in, server.getSecurityServerOut());
			JsonNode status = waitForEnd(server, job);
			assertEquals("completed", status.get("state").asText());
			assertEquals(2, status.get("nnew").asInt());
			assertEquals(1, status.get("nnew_infected").asInt());
			assertEquals(EICAR.length() + 5, status.get("total_bytes_in_backups").asLong());
			assertEquals(2, status.get("bsprogress").get(0).get("ndirs").asInt());

			// Forty extra files give the second scan more to do, so the cancel that follows can
			// reach it while it is still running.
			for (int i = 0; i < 40; i++) {
				Files.write(dir.resolve("f" + i + ".txt"), new byte[] { 1 });
			}
			String second = server.defineAndStartSecurityScan(in, server.getSecurityServerOut());
			assertNotEquals(job, second);
			server.cancelSecurityScan(second);
			status = waitForEnd(server, second);
			assertEquals("cancelled", status.get("state").asText());
			// The cancelled run still reports previous_alert, which follows the infected file
			// found by the first run.
			assertTrue(status.get("previous_alert").asBoolean());

			// After clearing, monitoring the job must throw, which shows that its data is gone and
			// not only marked ended.
			server.clearSecurityScanData(second);
			try {
				server.monitorSecurityScan(second);
				fail("cleared job still known");
			} catch (SecurityServerExceptions e) {
				assertTrue(e.getMessage().contains("does not exists"));
			}
			assertEquals(204, call("DELETE", API + id, null).statusCode());
			try {
				((SecurityServer) host.getContext().getBean("IESecurityServer")).getSecurityScanServerVersion(null);
				fail("version read from no server");
			} catch (SecurityServerExceptions e) {
				assertTrue(e.getMessage().contains("Version"));
			}
		} finally {
			engine.stop();
		}
	}

	/**
	 * Polls every 50 ms for at most 200 rounds, about 10 seconds, and returns the first status
	 * whose state is not "running", which may be completed, cancelled or any other end state.
	 */
	private JsonNode waitForEnd(SecurityServer server, String job) throws Exception {
		for (int i = 0; i < 200; i++) {
			// The monitor result carries the job status as a JSON string under jobStatus, so it is
			// parsed here.
			JsonNode status = om.readTree((String) server.monitorSecurityScan(job).get("jobStatus"));
			if (!"running".equals(status.get("state").asText())) {
				return status;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("scan job " + job + " did not end");
	}

	/**
	 * Reads the sessionId that the registration stored in the server's reg_data.
	 */
	private static String session(String id) throws Exception {
		return SecurityScanExample.securityServer(host.getContext(), Long.parseLong(id)).getSecurityServerOut().getReg_data().get("sessionId").toString();
	}

	/**
	 * The optional id is appended to the API path, so POST passes none and PUT or DELETE pass one.
	 * When error is given, it must equal the id field of the response's JSON error body.
	 */
	private static void assertStatus(int status, String method, String json, String error, String... id) throws Exception {
		HttpResponse<String> r = call(method, API + (id.length > 0 ? id[0] : ""), json);
		assertEquals(r.body(), status, r.statusCode());
		if (error != null) {
			assertEquals(r.body(), error, om.readTree(r.body()).get("id").asText());
		}
	}

	/**
	 * The same user href goes into both user and osuser. The extra fields in more, when not null,
	 * are joined with a leading comma inside the closing brace.
	 */
	private static String params(String name, String address, String userHref, String more) {
		return "{\"name\":\"" + name + "\",\"hostAddress\":\"" + address + "\",\"portNumber\":" + IE_PORT
				+ ",\"securityScanServerType\":\"INDEX_ENGINE_SECURITY_SERVER\",\"user\":{\"href\":\"" + userHref
				+ "\"},\"osuser\":{\"href\":\"" + userHref + "\"}" + (more == null ? "" : "," + more) + "}";
	}

	/**
	 * The filter JSON is URL-encoded into the query string, and names are read from the
	 * securityscanservers array of the answer.
	 */
	private static List<String> listedNames(String filter) throws Exception {
		HttpResponse<String> r = call("GET", API + "?filter=" + URLEncoder.encode(filter, StandardCharsets.UTF_8), null);
		assertEquals(r.body(), 200, r.statusCode());
		List<String> names = new ArrayList<>();
		om.readTree(r.body()).get("securityscanservers").forEach(s -> names.add(s.get("name").asText()));
		return names;
	}

	/**
	 * Stores an identity user with an encrypted password under a unique display name and returns
	 * an href ending in its new id, which the API resolves to the credentials.
	 */
	private static String user(String username, String password) {
		IdentityUserDTO dto = new IdentityUserDTO();
		dto.setName(unique("user"));
		dto.setUsername(username);
		dto.setPassword(PasswordUtils.encryptPassword(password));
		return "http://localhost:8082/api/identity/user/" + host.getContext().getBean(IdentityUserDAO.class).create(dto);
	}

	/**
	 * Joins every audit message with newlines so tests can search for a single entry with
	 * contains.
	 */
	private static String audit() {
		StringBuilder sb = new StringBuilder();
		host.getContext().getBean(HttpAuditLogger.class).getEntries().forEach(e -> sb.append(e.getMessage()).append('\n'));
		return sb.toString();
	}

	private static List<String> indexNames(String address) throws Exception {
		return indexNames(address, "admin", "passw0rd");
	}

	/** The index names on the index engine, through a session of its own. */
	private static List<String> indexNames(String address, String username, String password) throws Exception {
		// Logs in to the engine directly, lists the indexes and then deletes that session, so
		// checks never reuse or end a session held by a registered server.
		String login = "{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"client\":\"test\"}";
		String session = om.readTree(ie(address, "POST", "/sessions", null, login).body()).get("sessionid").asText();
		List<String> names = new ArrayList<>();
		om.readTree(ie(address, "GET", "/indexes", session, null).body()).forEach(i -> names.add(i.get("name").asText()));
		ie(address, "DELETE", "/sessions/" + session, session, null);
		return names;
	}

	/**
	 * Sends raw HTTP to the engine on IE_PORT. The sessionid header is added only when a session
	 * is given, and a null body is sent as no body.
	 */
	private static HttpResponse<String> ie(String address, String method, String path, String session, String json) throws Exception {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://" + address + ":" + IE_PORT + path))
				.header("Content-Type", "application/json");
		if (session != null) {
			b.header("sessionid", session);
		}
		b.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
		return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Appends System.nanoTime in base 36 to the prefix, so "ie" becomes "ie" followed by a few
	 * lowercase letters and digits, and names from separate calls differ.
	 */
	private static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}
}
