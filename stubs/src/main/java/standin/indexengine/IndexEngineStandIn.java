// Stands in for the index engine, the security scan server (not part of this project's code): a
// small HTTP server on a loopback address answering the REST calls of the project's RestAPI client
// (restapi.RestAPI): version, login sessions, federations (none), indexing options, indexes,
// and scans of a local directory ("policy exec"), their policy and job status, and cancels. A scan
// walks the directory with the include/exclude filter (glob patterns on the path below the
// directory or on the name) and counts directories, files and bytes; a file that starts with the
// EICAR test string counts as infected. Sessions never expire. Try it alone with:
//   curl -s 127.0.0.1:9080/version
package standin.indexengine;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndexEngineStandIn {

	private static final Logger logger = LoggerFactory.getLogger(IndexEngineStandIn.class);

	public static final String PROP_ENABLED = "indexengine.standin.enabled";
	public static final String PROP_ADDRESS = "indexengine.standin.address";
	/** The same setting that RestAPI reads for the port it calls. */
	public static final String PROP_PORT = "securityscanserver.indexengine.port";
	public static final String PROP_USERNAME = "indexengine.standin.username";
	public static final String PROP_PASSWORD = "indexengine.standin.password";
	/** Optional: milliseconds a scan spends on each file (default 0). */
	public static final String PROP_SCAN_DELAY = "indexengine.standin.scandelayms";

	public static final String RELEASE = "1.0.0-standin";
	public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

	static final String RUNNING = "running";
	static final String COMPLETED = "completed";
	static final String CANCELLED = "cancelled";
	static final String FAILED = "failed";

	private final String address;
	private final int port;
	private final String username;
	private final String password;
	private final long scanDelayMillis;
	private final ObjectMapper mapper = new ObjectMapper();

	/** session id → its selected index id (0: none) */
	private final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> options = new LinkedHashMap<String, String>();
	private final Map<Integer, Map<String, Object>> indexes = new TreeMap<Integer, Map<String, Object>>();
	private final AtomicInteger nextIndexId = new AtomicInteger(1);
	private final Map<String, Policy> policies = new ConcurrentHashMap<String, Policy>();
	private final Map<Long, Job> jobs = new ConcurrentHashMap<Long, Job>();
	private final AtomicLong nextJobNumber = new AtomicLong(1);

	private HttpServer server;
	private ExecutorService scans;

	/** A stand-in configured from the system properties (see PROP_*). */
	public IndexEngineStandIn() {
		this(System.getProperty(PROP_ADDRESS, "127.0.0.1"), Integer.getInteger(PROP_PORT, 9080),
				System.getProperty(PROP_USERNAME, "admin"), System.getProperty(PROP_PASSWORD, "passw0rd"),
				Long.getLong(PROP_SCAN_DELAY, 0L));
	}

	/** port 0 picks a free port; see getPort(). */
	public IndexEngineStandIn(String address, int port, String username, String password, long scanDelayMillis) {
		this.address = address;
		this.port = port;
		this.username = username;
		this.password = password;
		this.scanDelayMillis = scanDelayMillis;
		options.put("cs_data", "disabled");
		options.put("ctime_ignore", "disabled");
		options.put("entities", "disabled");
		options.put("incremental_base", "index");
		options.put("indexing_mode", "full");
		options.put("syntheticincremental", "disabled");
		options.put("wordstyle", "lowercase");
	}

	public static void main(String[] args) throws Exception {
		IndexEngineStandIn standIn = new IndexEngineStandIn().start();
		logger.info("Index engine stand-in listening on {}:{}", standIn.address, standIn.getPort());
	}

	public synchronized IndexEngineStandIn start() throws IOException {
		if (server != null) {
			return this;
		}
		scans = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "indexengine-scan");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		logger.info("Index engine stand-in on {}:{}", address, getPort());
		return this;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			((ExecutorService) server.getExecutor()).shutdownNow();
			scans.shutdownNow();
			server = null;
		}
	}

	public int getPort() {
		return server == null ? port : server.getAddress().getPort();
	}

	public String getAddress() {
		return address;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Object reply;
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			reply = answer(method, path, query(exchange.getRequestURI().getRawQuery()), body,
					exchange.getRequestHeaders().getFirst("sessionid"));
			logger.debug("{} {} → {}", method, path, reply);
		} catch (Fault f) {
			status = f.status;
			reply = message(f.status, f.getMessage());
		} catch (JsonProcessingException e) {
			status = 400;
			reply = message(400, "Bad JSON: " + e.getOriginalMessage());
		} catch (RuntimeException e) {
			logger.warn("Index engine stand-in failed", e);
			status = 500;
			reply = message(500, String.valueOf(e));
		}
		byte[] out = mapper.writeValueAsBytes(reply);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private Object answer(String method, String path, Map<String, String> query, byte[] body, String sessionId)
			throws IOException {
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		String call = method + " " + path;
		if (call.equals("GET /version")) {
			return Collections.singletonMap("release", RELEASE);
		}
		if (call.equals("POST /sessions")) {
			Map<String, Object> login = json(body);
			if (!username.equals(login.get("username")) || !password.equals(login.get("password"))) {
				throw new Fault(401, "Login failed for user " + login.get("username"));
			}
			String id = UUID.randomUUID().toString().replace("-", "");
			sessions.put(id, 0);
			logger.info("Index engine session {} for {} from client {}", id, login.get("username"), login.get("client"));
			return Collections.singletonMap("sessionid", id);
		}
		if (sessionId == null || !sessions.containsKey(sessionId)) {
			throw new Fault(401, "No valid session");
		}
		if (method.equals("DELETE") && path.startsWith("/sessions/")) {
			String id = path.substring("/sessions/".length());
			if (sessions.remove(id) == null) {
				throw new Fault(404, "No session " + id);
			}
			return message(0, "Session " + id + " deleted");
		}
		if (method.equals("DELETE") && path.startsWith("/indexes/")) {
			return deleteIndex(number(path.substring("/indexes/".length())).intValue());
		}
		switch (call) {
		case "GET /federations":
			return Collections.emptyList();
		case "PUT /indexing/options":
			return setOptions(json(body));
		case "GET /indexing/options":
			synchronized (options) {
				return new LinkedHashMap<String, String>(options);
			}
		case "POST /indexes":
			return createIndex(json(body).get("indexname"));
		case "GET /indexes":
			return listIndexes();
		case "PATCH /indexes":
			return selectIndex(sessionId, json(body).get("index_id"));
		case "POST /policy/exec/local":
			return execPolicy(json(body));
		case "GET /policy/status":
			return policy(query.get("policy")).status();
		case "GET /job/status":
			return job(number(query.get("job_number"))).status();
		case "POST /policy/cancel":
			return cancelPolicy(policy((String) json(body).get("policy")));
		case "POST /job/cancel":
			Object jobId = json(body).get("job_id");
			return cancelJob(job(number(jobId == null ? null : jobId.toString())));
		default:
			throw new Fault(404, "Unknown call: " + call);
		}
	}

	private Object setOptions(Map<String, Object> given) {
		synchronized (options) {
			for (Map.Entry<String, Object> e : given.entrySet()) {
				if (!options.containsKey(e.getKey())) {
					throw new Fault(400, "Unknown indexing option " + e.getKey());
				}
			}
			for (Map.Entry<String, Object> e : given.entrySet()) {
				if (e.getValue() != null) {
					options.put(e.getKey(), e.getValue().toString());
				}
			}
		}
		return message(0, "Indexing options set");
	}

	private Object createIndex(Object name) {
		if (!(name instanceof String) || ((String) name).trim().isEmpty()) {
			throw new Fault(400, "indexname is required");
		}
		synchronized (indexes) {
			for (Map<String, Object> index : indexes.values()) {
				if (((String) index.get("name")).equalsIgnoreCase((String) name)) {
					throw new Fault(409, "Index " + name + " exists");
				}
			}
			int id = nextIndexId.getAndIncrement();
			long now = System.currentTimeMillis() / 1000;
			Map<String, Object> index = new LinkedHashMap<String, Object>();
			index.put("indexid", id);
			index.put("name", name);
			index.put("istate", "online");
			index.put("flags", new ArrayList<String>());
			index.put("capacity", 0L);
			index.put("mngdbytes", 0L);
			index.put("ctime", now);
			index.put("mtime", now);
			indexes.put(id, index);
			return message(0, "Index " + name + " created with id " + id);
		}
	}

	private Object listIndexes() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (indexes) {
			for (Map<String, Object> index : indexes.values()) {
				list.add(new LinkedHashMap<String, Object>(index));
			}
		}
		return list;
	}

	/** Index id 0 deselects. */
	private Object selectIndex(String sessionId, Object indexId) {
		if (!(indexId instanceof Number)) {
			throw new Fault(400, "index_id is required");
		}
		int id = ((Number) indexId).intValue();
		synchronized (indexes) {
			if (id != 0 && !indexes.containsKey(id)) {
				throw new Fault(404, "No index " + id);
			}
			sessions.put(sessionId, id);
		}
		return message(0, id == 0 ? "Index deselected" : "Index " + id + " selected");
	}

	private Object deleteIndex(int id) {
		synchronized (indexes) {
			if (indexes.remove(id) == null) {
				throw new Fault(404, "No index " + id);
			}
			sessions.replaceAll((s, selected) -> selected == id ? 0 : selected);
		}
		return message(0, "Index " + id + " deleted");
	}

	private Object execPolicy(Map<String, Object> body) {
		Object name = body.get("policy");
		Object directory = body.get("directory");
		if (!(name instanceof String) || ((String) name).isEmpty()) {
			throw new Fault(400, "policy is required");
		}
		if (!(directory instanceof String) || !Files.isDirectory(Paths.get((String) directory))) {
			throw new Fault(400, "directory " + directory + " is not a directory");
		}
		Policy policy = policies.computeIfAbsent((String) name, Policy::new);
		Job job;
		synchronized (policy) {
			policy.directory = (String) directory;
			policy.filter = body.get("filter");
			policy.emails = body.get("List_of_email_addresses");
			job = new Job(nextJobNumber.getAndIncrement(), policy);
			policy.jobs.add(job);
		}
		jobs.put(job.number, job);
		scans.submit(job::run);
		return message(0, "Policy " + name + " started job " + job.number);
	}

	/** Cancels the policy's jobs that have not ended. */
	private Object cancelPolicy(Policy policy) {
		int n = 0;
		synchronized (policy) {
			for (Job job : policy.jobs) {
				n += job.cancel() ? 1 : 0;
			}
		}
		return message(0, n + " job(s) of policy " + policy.name + " cancelled");
	}

	private Object cancelJob(Job job) {
		return message(0, job.cancel() ? "Job " + job.number + " cancelled" : "Job " + job.number + " already " + job.state);
	}

	private Policy policy(String name) {
		Policy policy = name == null ? null : policies.get(name);
		if (policy == null) {
			throw new Fault(404, "No policy " + name);
		}
		return policy;
	}

	private Job job(Long number) {
		Job job = jobs.get(number);
		if (job == null) {
			throw new Fault(404, "No job " + number);
		}
		return job;
	}

	private static Long number(String text) {
		try {
			return Long.valueOf(text);
		} catch (NumberFormatException e) {
			throw new Fault(400, "Not a number: " + text);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> json(byte[] body) throws IOException {
		if (body.length == 0) {
			throw new Fault(400, "A JSON body is required");
		}
		Object value = mapper.readValue(body, Object.class);
		if (!(value instanceof Map)) {
			throw new Fault(400, "A JSON object is required");
		}
		return (Map<String, Object>) value;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static Map<String, Object> message(int code, String text) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("message", text);
		return m;
	}

	private static class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fault(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private class Policy {
		final String name;
		final List<Job> jobs = new ArrayList<Job>();
		String directory;
		Object filter;
		Object emails;

		Policy(String name) {
			this.name = name;
		}

		synchronized Map<String, Object> status() {
			Job last = jobs.isEmpty() ? null : jobs.get(jobs.size() - 1);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("policy", name);
			m.put("last_job_number", last == null ? null : last.number);
			m.put("last_job_state", last == null ? null : last.state());
			m.put("policy_state", state());
			m.put("directory", directory);
			m.put("job_filter", filter);
			m.put("List_of_email_addresses", emails);
			return m;
		}

		synchronized String state() {
			for (Job job : jobs) {
				if (RUNNING.equals(job.state())) {
					return RUNNING;
				}
			}
			return "idle";
		}

		/** Whether a job before this one found infected files. */
		synchronized boolean alertedBefore(Job job) {
			for (Job earlier : jobs) {
				if (earlier.number < job.number && earlier.infected() > 0) {
					return true;
				}
			}
			return false;
		}
	}

	private class Job {
		final long number;
		final Policy policy;
		final Path root;
		final String directory;
		final Object filter;
		final Object emails;
		final List<String> include;
		final List<String> exclude;
		String state = RUNNING;
		String statemsg = "Scan running";
		int ndirs;
		int nfiles;
		int infected;
		long bytes;

		@SuppressWarnings("unchecked")
		Job(long number, Policy policy) {
			this.number = number;
			this.policy = policy;
			this.directory = policy.directory;
			this.root = Paths.get(directory);
			this.filter = policy.filter;
			this.emails = policy.emails;
			Map<String, Object> f = filter instanceof Map ? (Map<String, Object>) filter : Collections.emptyMap();
			this.include = f.get("include") instanceof List ? (List<String>) f.get("include") : Collections.<String>emptyList();
			this.exclude = f.get("exclude") instanceof List ? (List<String>) f.get("exclude") : Collections.<String>emptyList();
		}

		void run() {
			try {
				Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
					@Override
					public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
						if (ended()) {
							return FileVisitResult.TERMINATE;
						}
						if (!dir.equals(root) && matches(exclude, dir)) {
							return FileVisitResult.SKIP_SUBTREE;
						}
						synchronized (Job.this) {
							ndirs++;
						}
						return FileVisitResult.CONTINUE;
					}

					@Override
					public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
						if (scanDelayMillis > 0) {
							try {
								Thread.sleep(scanDelayMillis);
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								return FileVisitResult.TERMINATE;
							}
						}
						if (ended()) {
							return FileVisitResult.TERMINATE;
						}
						if (!attrs.isRegularFile() || (!include.isEmpty() && !matches(include, file)) || matches(exclude, file)) {
							return FileVisitResult.CONTINUE;
						}
						boolean bad = isInfected(file);
						synchronized (Job.this) {
							nfiles++;
							bytes += attrs.size();
							infected += bad ? 1 : 0;
						}
						return FileVisitResult.CONTINUE;
					}

					@Override
					public FileVisitResult visitFileFailed(Path file, IOException e) {
						logger.info("Scan job {} cannot read {}: {}", number, file, e.getMessage());
						return FileVisitResult.CONTINUE;
					}
				});
				end(COMPLETED, "Scan completed");
			} catch (IOException | RuntimeException e) {
				end(FAILED, "Scan failed: " + e.getMessage());
			}
			logger.info("Scan job {} of policy {}: {}", number, policy.name, status());
		}

		boolean matches(List<String> globs, Path path) {
			Path relative = root.relativize(path);
			for (String glob : globs) {
				java.nio.file.PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + glob);
				if (m.matches(relative) || m.matches(path.getFileName())) {
					return true;
				}
			}
			return false;
		}

		boolean isInfected(Path file) throws IOException {
			byte[] head = new byte[EICAR.length()];
			int n;
			try (InputStream in = Files.newInputStream(file)) {
				n = in.readNBytes(head, 0, head.length);
			}
			return n == head.length && Arrays.equals(head, EICAR.getBytes(StandardCharsets.US_ASCII));
		}

		synchronized boolean ended() {
			return !RUNNING.equals(state);
		}

		synchronized String state() {
			return state;
		}

		synchronized int infected() {
			return infected;
		}

		synchronized void end(String newState, String message) {
			if (RUNNING.equals(state)) {
				state = newState;
				statemsg = message;
			}
		}

		/** false when the job had already ended */
		synchronized boolean cancel() {
			if (ended()) {
				return false;
			}
			end(CANCELLED, "Scan cancelled");
			return true;
		}

		/** The policy's lock is taken after this job's is let go (the policy locks its jobs). */
		Map<String, Object> status() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			synchronized (this) {
				fill(m);
			}
			m.put("policy_state", policy.state());
			m.put("previous_alert", policy.alertedBefore(this));
			return m;
		}

		private void fill(Map<String, Object> m) {
			Map<String, Object> level = new LinkedHashMap<String, Object>();
			level.put("sofar_bytes", bytes);
			level.put("total_bytes", ended() ? bytes : null);
			level.put("filter_level", 0);
			level.put("ftype", "directory");
			level.put("path", directory);
			Map<String, Object> progress = new LinkedHashMap<String, Object>();
			progress.put("ndirs", ndirs);
			progress.put("nfiles", nfiles);
			progress.put("levels", Collections.singletonList(level));
			m.put("policy", policy.name);
			m.put("job_number", number);
			m.put("state", state);
			m.put("statemsg", statemsg);
			m.put("job_filter", filter);
			m.put("bsprogress", Collections.singletonList(progress));
			m.put("hostname", address);
			m.put("List_of_email_addresses", emails);
			m.put("nnew", nfiles);
			m.put("nnew_infected", infected);
			m.put("total_bytes_in_backups", bytes);
			m.put("nowtm", System.currentTimeMillis() / 1000);
		}
	}
}
