/*
 * Wraps each index engine endpoint in one public method. Each method picks a root path and builds
 * the URI, then hands it with JSON headers and the optional session id to the shared exchange
 * helper, which returns the typed ResponseEntity. The indexing-option and index calls go through
 * indexUrl and may be redirected to the manager path; the version, session, federation, policy and
 * job calls always use the base path. setBasePath must be called before any base-path request, or
 * requireBasePath throws.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * HTTP client of the index engine's REST API.
 *
 * The base path is built from the host address given to setBasePath, with the scheme and port
 * taken from the system properties "securityscanserver.indexengine.scheme" (default "http") and
 * "securityscanserver.indexengine.port" (default 9080). After login, every call carries the session
 * id in the "sessionid" header, and the calls of an index (indexing options and indexes) carry the
 * federation id as the query parameter "fed_id" when there is one.
 *
 * A manager path, when set, receives the index calls instead of the base path: a federation member
 * works on its manager's indexes. It is cleared with setManagerPath(null).
 *
 * The paths are mutable, so each user needs its own instance (prototype scope). Every method
 * throws only unchecked exceptions (RestClientException and its subclasses); a reply with an
 * error status is raised as an exception as well.
 */
@Component("RestAPI")
@Scope("prototype")
public class RestAPI {
	private static final Logger logger = LoggerFactory.getLogger(RestAPI.class);

	/**
	 * These properties are read each time setBasePath or setManagerPath runs, and a blank value
	 * counts as unset.
	 */
	public static final String SCHEME_PROPERTY = "securityscanserver.indexengine.scheme";
	public static final String PORT_PROPERTY = "securityscanserver.indexengine.port";
	public static final String DEFAULT_SCHEME = "http";
	public static final int DEFAULT_PORT = 9080;

	/**
	 * The session header is sent on every call that passes a session id; the version query and
	 * login pass none.
	 */
	public static final String SESSION_HEADER = "sessionid";
	public static final String FEDERATION_PARAM = "fed_id";

	private static final String VERSION = "/version";
	private static final String SESSIONS = "/sessions";
	private static final String FEDERATIONS = "/federations";
	private static final String INDEXING_OPTIONS = "/indexing/options";
	private static final String INDEXES = "/indexes";
	private static final String POLICY_EXEC_LOCAL = "/policy/exec/local";
	private static final String POLICY_STATUS = "/policy/status";
	private static final String POLICY_CANCEL = "/policy/cancel";
	private static final String JOB_STATUS = "/job/status";
	private static final String JOB_CANCEL = "/job/cancel";

	/**
	 * Connecting is limited to 10 s; the 120 s read limit also serves as the whole-request timeout
	 * of PATCH.
	 */
	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 120000;

	/**
	 * Owned by this instance and built in the constructor with the timeouts; it serves every
	 * method except the PATCH call.
	 */
	private final RestTemplate restTemplate;

	/**
	 * Used only by patch, which writes its body and reads its reply by hand; reply fields this
	 * code does not know are ignored instead of failing the call.
	 */
	private final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private String basePath;

	/**
	 * Null means there is no manager. indexUrl reads this field on each index call, so setting it
	 * redirects later calls at once.
	 */
	private String managerPath;

	public RestAPI() {
		// SimpleClientHttpRequestFactory opens a JDK HttpURLConnection per request, and the two
		// timeouts bound connecting and waiting for data.
		SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
		requestFactory.setConnectTimeout(CONNECT_TIMEOUT_MS);
		requestFactory.setReadTimeout(READ_TIMEOUT_MS);
		this.restTemplate = new RestTemplate(requestFactory);
	}

	public String getBasePath() {
		return basePath;
	}

	/**
	 * Takes the index engine's host address and builds the base path from it.
	 */
	public void setBasePath(String host) {
		this.basePath = toUrl(host);
	}

	public String getManagerPath() {
		return managerPath;
	}

	/**
	 * Takes the federation manager's host address; null clears the manager path.
	 */
	public void setManagerPath(String host) {
		// Built the same way as the base path, so the manager is reached with the scheme and port
		// in force when this is called.
		this.managerPath = toUrl(host);
	}

	/**
	 * GET /version
	 */
	public ResponseEntity<VersionGetBody_200> getSecurityScanServerVersion() {
		// Passes no session id, so no sessionid header is sent.
		return exchange(HttpMethod.GET, url(requireBasePath(), VERSION), null, null,
				new ParameterizedTypeReference<VersionGetBody_200>() {});
	}

	/**
	 * POST /sessions: logs in and returns the session id.
	 */
	public ResponseEntity<SessionPostResponse_200> sessionsPOST(SessionPostBody body) {
		// No session exists yet, so no header is sent; the body goes out as JSON.
		return exchange(HttpMethod.POST, url(requireBasePath(), SESSIONS), null, body,
				new ParameterizedTypeReference<SessionPostResponse_200>() {});
	}

	/**
	 * DELETE /sessions/{sessionid}: logs out.
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> sessionsDELETE(String sessionId) {
		// pathSegment encodes the id as a single segment, so a slash in it cannot add a path
		// level; the same id is also sent as the header.
		URI uri = UriComponentsBuilder.fromHttpUrl(requireBasePath()).path(SESSIONS).pathSegment(sessionId)
				.build().encode().toUri();
		return exchange(HttpMethod.DELETE, uri, sessionId, null,
				new ParameterizedTypeReference<ResponseWithCodeAndMsg_200>() {});
	}

	/**
	 * GET /federations: the federations the server belongs to (an empty list when none).
	 */
	public ResponseEntity<List<FederationGetResponse_200>> federationsGET(String sessionId) {
		// Always uses the base path, even when a manager path is set.
		return exchange(HttpMethod.GET, url(requireBasePath(), FEDERATIONS), sessionId, null,
				new ParameterizedTypeReference<List<FederationGetResponse_200>>() {});
	}

	/**
	 * PUT /indexing/options
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> indexingServiceOptionsPUT(String sessionId, String fedId,
			IndexingServiceOptionsBody body) {
		// Goes to the manager when one is set; a null fedId leaves out the fed_id parameter.
		return exchange(HttpMethod.PUT, indexUrl(INDEXING_OPTIONS, fedId, true), sessionId, body,
				new ParameterizedTypeReference<ResponseWithCodeAndMsg_200>() {});
	}

	/**
	 * GET /indexing/options
	 */
	public ResponseEntity<IndexingServiceOptionsBody> indexingServiceOptionsGET(String sessionId, String fedId) {
		return exchange(HttpMethod.GET, indexUrl(INDEXING_OPTIONS, fedId, true), sessionId, null,
				new ParameterizedTypeReference<IndexingServiceOptionsBody>() {});
	}

	/**
	 * POST /indexes: creates an index.
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> indexPOST(String sessionId, String fedId, IndexPostBody body) {
		return exchange(HttpMethod.POST, indexUrl(INDEXES, fedId, true), sessionId, body,
				new ParameterizedTypeReference<ResponseWithCodeAndMsg_200>() {});
	}

	/**
	 * GET /indexes: lists the indexes.
	 */
	public ResponseEntity<List<IndexesGetResponse_200>> indexesGET(String sessionId, String fedId) {
		// Uses the same routing as the options calls, and the JSON array in the reply is read into
		// a list.
		return exchange(HttpMethod.GET, indexUrl(INDEXES, fedId, true), sessionId, null,
				new ParameterizedTypeReference<List<IndexesGetResponse_200>>() {});
	}

	/**
	 * PATCH /indexes with {"index_id": id}: selects the index for use; id 0 deselects.
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> indexesPATCH(String sessionId, String fedId, Integer indexId) {
		// Wraps the id in the {"index_id": id} body and takes the PATCH route; errors still
		// surface as RestClientException, as with every other call.
		return patch(indexUrl(INDEXES, fedId, true), sessionId, new IndexPatchBody(indexId));
	}

	/**
	 * DELETE /indexes/{id}. With onManager, or when a manager path is set, the call goes to the
	 * federation manager; otherwise to the base path.
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> indexDELETE(String sessionId, String fedId, Integer indexId,
			boolean onManager) {
		// The id is concatenated into the path, so a null indexId yields the segment "null".
		String path = INDEXES + "/" + indexId;
		// indexUrl picks the manager only when one is set. With managerPath null the call
		// therefore goes to the base path even when onManager is true, and with a manager set it
		// goes there whatever onManager is.
		return exchange(HttpMethod.DELETE, indexUrl(path, fedId, onManager || managerPath != null), sessionId, null,
				new ParameterizedTypeReference<ResponseWithCodeAndMsg_200>() {});
	}

	/**
	 * POST /policy/exec/local: starts a scan job of the policy on the server.
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> policyExecLocalPost(String sessionId, PolicyExecLocalPostBody body) {
		// Always uses the base path, never the manager path.
		return exchange(HttpMethod.POST, url(requireBasePath(), POLICY_EXEC_LOCAL), sessionId, body,
				new ParameterizedTypeReference<ResponseWithCodeAndMsg_200>() {});
	}

	/**
	 * GET /policy/status?policy=
	 */
	public ResponseEntity<PolicyStatusGetResponse_200> policyStatusGet(String policy, String sessionId) {
		// The policy name becomes an encoded query value; for example, policy "p 1" gives
		// ?policy=p%201.
		URI uri = UriComponentsBuilder.fromHttpUrl(requireBasePath()).path(POLICY_STATUS)
				.queryParam("policy", policy).build().encode().toUri();
		return exchange(HttpMethod.GET, uri, sessionId, null,
				new ParameterizedTypeReference<PolicyStatusGetResponse_200>() {});
	}

	/**
	 * GET /job/status?job_number=
	 */
	public ResponseEntity<JobStatusGetResponse_200> jobStatusGet(long jobNumber, String sessionId) {
		// The long job number is written in decimal, for example ?job_number=42.
		URI uri = UriComponentsBuilder.fromHttpUrl(requireBasePath()).path(JOB_STATUS)
				.queryParam("job_number", jobNumber).build().encode().toUri();
		return exchange(HttpMethod.GET, uri, sessionId, null,
				new ParameterizedTypeReference<JobStatusGetResponse_200>() {});
	}

	/**
	 * POST /policy/cancel: cancels the pending jobs of a policy.
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> policyCancelPost(String sessionId, PolicyCancelPostBody body) {
		return exchange(HttpMethod.POST, url(requireBasePath(), POLICY_CANCEL), sessionId, body,
				new ParameterizedTypeReference<ResponseWithCodeAndMsg_200>() {});
	}

	/**
	 * POST /job/cancel: cancels a running job.
	 */
	public ResponseEntity<ResponseWithCodeAndMsg_200> jobCancelPost(String sessionId, JobCancelPostBody body) {
		return exchange(HttpMethod.POST, url(requireBasePath(), JOB_CANCEL), sessionId, body,
				new ParameterizedTypeReference<ResponseWithCodeAndMsg_200>() {});
	}

	private <T> ResponseEntity<T> exchange(HttpMethod method, URI uri, String sessionId, Object body,
			ParameterizedTypeReference<T> responseType) {
		// Logs only the method and URI; the body and headers are not logged.
		logger.debug("Index engine request: " + method + " " + uri);
		HttpEntity<Object> entity = new HttpEntity<Object>(body, headers(sessionId));
		// With the default error handler, a 4xx or 5xx reply throws HttpClientErrorException or
		// HttpServerErrorException, both RestClientException subclasses, so callers see error
		// statuses only as exceptions.
		return restTemplate.exchange(uri, method, entity, responseType);
	}

	/**
	 * The JDK connection behind the RestTemplate cannot send PATCH, so this one call goes through
	 * the JDK's HTTP client, with the same headers and JSON handling.
	 */
	private ResponseEntity<ResponseWithCodeAndMsg_200> patch(URI uri, String sessionId, Object body) {
		logger.debug("Index engine request: PATCH " + uri);
		try {
			// The body is written to JSON before any connection is made, so a serialization
			// failure is raised first; the read limit doubles as the timeout for the whole
			// request.
			HttpRequest.Builder builder = HttpRequest.newBuilder(uri)
					.timeout(Duration.ofMillis(READ_TIMEOUT_MS))
					.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
					.header(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON_VALUE)
					.method(HttpMethod.PATCH.name(),
							HttpRequest.BodyPublishers.ofString(mapper.writeValueAsString(body), StandardCharsets.UTF_8));
			// Follows the same rule as headers(): the session header is added only when there is a
			// session id.
			if (sessionId != null) {
				builder.header(SESSION_HEADER, sessionId);
			}
			// A new client is built for every call, so nothing is pooled or shared between PATCH
			// requests.
			HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofMillis(CONNECT_TIMEOUT_MS)).build();
			HttpResponse<String> response = client.send(builder.build(),
					HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			int status = response.statusCode();
			String text = response.body();
			// Raises error statuses as the RestTemplate path does, and puts the reply text into
			// the message so the server's reason is kept.
			if (status >= 400) {
				throw new RestClientException("PATCH " + uri + " failed with status " + status + ": " + text);
			}
			ResponseWithCodeAndMsg_200 reply = null;
			// An empty or blank reply, such as a 204 with no content, gives a null body instead of
			// a parse error.
			if (text != null && !text.trim().isEmpty()) {
				reply = mapper.readValue(text, ResponseWithCodeAndMsg_200.class);
			}
			// HttpStatus.valueOf throws IllegalArgumentException for a code it does not know, and
			// the generic catch below turns that into a RestClientException.
			return new ResponseEntity<ResponseWithCodeAndMsg_200>(reply, HttpStatus.valueOf(status));
		} catch (RestClientException e) {
			// Rethrown unchanged so that the status error above is not wrapped a second time by
			// the generic catch.
			throw e;
		} catch (InterruptedException e) {
			// Restores the interrupt flag, so the caller's thread still sees the interruption
			// after the wrapped exception.
			Thread.currentThread().interrupt();
			throw new RestClientException("PATCH " + uri + " interrupted", e);
		} catch (Exception e) {
			// Wraps everything else, such as I/O errors, timeouts and JSON failures, so this
			// method throws only RestClientException.
			throw new RestClientException("PATCH " + uri + " failed: " + e.getMessage(), e);
		}
	}

	private HttpHeaders headers(String sessionId) {
		HttpHeaders headers = new HttpHeaders();
		// The content type is set even on calls without a body, and Accept asks for JSON replies
		// only.
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
		if (sessionId != null) {
			headers.set(SESSION_HEADER, sessionId);
		}
		return headers;
	}

	/**
	 * The manager path when toManager is true and one is set, otherwise the base path; the
	 * federation id is added as a query parameter when not null.
	 */
	private URI indexUrl(String path, String fedId, boolean toManager) {
		String root = (toManager && managerPath != null) ? managerPath : requireBasePath();
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(root).path(path);
		if (fedId != null) {
			builder.queryParam(FEDERATION_PARAM, fedId);
		}
		return builder.build().encode().toUri();
	}

	private URI url(String root, String path) {
		return UriComponentsBuilder.fromHttpUrl(root).path(path).build().encode().toUri();
	}

	private String requireBasePath() {
		// Fails before any request is sent, with the same exception type as HTTP errors, so
		// callers need only one catch.
		if (basePath == null) {
			throw new RestClientException("Index engine base path is not set");
		}
		return basePath;
	}

	/**
	 * Builds scheme://host:port from a host address; null gives null.
	 */
	private static String toUrl(String host) {
		// The properties are read here, at the moment a path is set, so a later change to them
		// affects only paths set afterwards.
		return host == null ? null : getScheme() + "://" + host + ":" + getPort();
	}

	private static String getScheme() {
		String scheme = System.getProperty(SCHEME_PROPERTY);
		// An unset or blank value falls back to http, and a set value is trimmed, so " https "
		// becomes https.
		return (scheme == null || scheme.trim().isEmpty()) ? DEFAULT_SCHEME : scheme.trim();
	}

	private static int getPort() {
		String port = System.getProperty(PORT_PROPERTY);
		if (port != null && !port.trim().isEmpty()) {
			try {
				// The trimmed text is parsed, so " 9443 " gives 9443.
				return Integer.parseInt(port.trim());
			} catch (NumberFormatException e) {
				// An unparsable value such as "abc" is logged and replaced by 9080 instead of
				// failing the caller.
				logger.warn("Ignoring invalid " + PORT_PROPERTY + " value: " + port);
			}
		}
		return DEFAULT_PORT;
	}
}
