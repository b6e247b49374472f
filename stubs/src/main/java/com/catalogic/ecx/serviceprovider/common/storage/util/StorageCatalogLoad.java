// Stand-in for the host server's framework (not part of this project's code): reads resource records from the host's REST API on behalf of a user.
package com.catalogic.ecx.serviceprovider.common.storage.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.restclient.CustomRestTemplate;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;
import com.syncsort.dp.xsb.service.authentication.AuthService;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.util.UriComponentsBuilder;

public class StorageCatalogLoad {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Autowired
	private AuthService authService;

	/**
	 * GETs {@code href} in a session of {@code user} and returns the records it holds as
	 * {@code clazz}: the elements of the list property {@code property} (default: {@code type} + "s")
	 * of a collection response, the elements of a JSON array, or the response itself when it is a
	 * single record. {@code queryParams} (may be null) are added to the URL. The session is deleted
	 * afterwards.
	 */
	public <T> T[] getObjects(UserContext user, String href, String type, String property, Class<T> clazz,
			Map<String, String> queryParams) {
		String listProperty = property != null ? property : type + "s";
		UriComponentsBuilder url = UriComponentsBuilder.fromUriString(href);
		if (queryParams != null) {
			for (Map.Entry<String, String> param : queryParams.entrySet()) {
				url.queryParam(param.getKey(), param.getValue());
			}
		}

		SessionIdentifier session = authService.loginAsUser(user);
		try {
			HttpEntity<Object> request = HttpUtil.getHttpRequestWithHeaders(session.getID());
			ResponseEntity<String> response = new CustomRestTemplate().exchange(url.build().toUriString(),
					HttpMethod.GET, request, String.class);
			String body = response.getBody();
			List<T> result = new ArrayList<>();
			if (body != null && !body.trim().isEmpty()) {
				JsonNode root = MAPPER.readTree(body);
				JsonNode records = root.isArray() ? root : root.get(listProperty);
				if (records != null && records.isArray()) {
					for (JsonNode record : records) {
						result.add(MAPPER.treeToValue(record, clazz));
					}
				} else if (root.isObject() && root.size() > 0) {
					result.add(MAPPER.treeToValue(root, clazz));
				}
			}
			@SuppressWarnings("unchecked")
			T[] array = (T[]) Array.newInstance(clazz, result.size());
			return result.toArray(array);
		} catch (IOException e) {
			throw new XSBException("Cannot read the " + type + " records from " + href + ": " + e.getMessage(), e);
		} finally {
			authService.deleteSession(session);
		}
	}
}
